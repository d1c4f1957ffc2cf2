/*
 * Binds report rows to a list view. addScoreResultItems fills a list from parallel label and value
 * arrays, and that list is passed to the constructor as the adapter's data. getView then puts each
 * item's two strings into the two TextViews of its row, so the row layout passed to the
 * constructor must contain both ids.
 */
package com.pelbevia.comprehensive.calculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelbevia.comprehensive.calculator.R;
import com.pelbevia.comprehensive.calculator.data.ScoreCalculatorResult;

import java.util.List;

/**
 * Rows of the report: a label and its value.
 */
public class ScoreResultListViewAdapter extends ArrayAdapter<ScoreCalculatorResult> {
    /**
     * Row layout id, kept because inflating a new row needs it and ArrayAdapter gives no getter
     * for it.
     */
    private final int resource;

    public ScoreResultListViewAdapter(Context context, int resource, List<ScoreCalculatorResult> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    /**
     * Appends one item per index of the two parallel arrays.
     */
    public static void addScoreResultItems(List<ScoreCalculatorResult> list, String[] names, String[] values) {
        // The loop runs over names only, so values must be at least as long or the lookup throws.
        for (int i = 0; i < names.length; i++) {
            list.add(new ScoreCalculatorResult(names[i], values[i]));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its texts are overwritten; a new row is inflated
        // without attaching, because the list view adds it itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ScoreCalculatorResult result = getItem(position);
        ((TextView) view.findViewById(R.id.lv_score_result_item_name)).setText(result.getName());
        ((TextView) view.findViewById(R.id.lv_score_result_item_value)).setText(result.getValue());
        return view;
    }
}
