/*
 * Binds the parsed courses to a list view. addStudentDataItems builds the list from three parallel
 * arrays, such as the ones GetDataFromDisk returns, and getView writes each item's course, score
 * and credit into the three TextViews of its row. The row layout passed to the constructor must
 * contain all three ids.
 */
package com.pelbevia.comprehensive.calculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelbevia.comprehensive.calculator.R;
import com.pelbevia.comprehensive.calculator.data.StudentData;

import java.util.List;

/**
 * Rows of course, score and credit.
 */
public class StudentDataListViewAdapter extends ArrayAdapter<StudentData> {
    /**
     * Row layout id, used whenever no recycled row is available.
     */
    private final int resource;

    public StudentDataListViewAdapter(Context context, int resource, List<StudentData> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    /**
     * Appends one item per index of the three parallel arrays.
     */
    public static void addStudentDataItems(List<StudentData> list, String[] courses, String[] scores, String[] credits) {
        // Bounded by courses only, so scores and credits must be at least as long; the arrays from
        // GetDataFromDisk all share one length.
        for (int i = 0; i < courses.length; i++) {
            list.add(new StudentData(courses[i], scores[i], credits[i]));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one, so every bound field must be set again here
        // or the previous item's text would stay.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        StudentData studentData = getItem(position);
        ((TextView) view.findViewById(R.id.lv_student_data_item_course)).setText(studentData.getCourse());
        ((TextView) view.findViewById(R.id.lv_student_data_item_score)).setText(studentData.getScore());
        ((TextView) view.findViewById(R.id.lv_student_data_item_credit)).setText(studentData.getCredit());
        return view;
    }
}
