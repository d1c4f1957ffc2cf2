/*
 * First input step of the calculator: it collects a student ID and moral, physical and technology
 * scores, then moves on to SecondFragment or to a help page. Two SharedPreferences files are used:
 * "settings" holds the remember flag and "user_input" holds the last entered values. When the flag
 * is set, initView fills the fields from user_input through showInputData. Pressing next validates
 * the ID, saves every field with saveInputData, and replaces this fragment while keeping it on the
 * back stack.
 */
package com.pelbevia.comprehensive.calculator.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.pelbevia.comprehensive.calculator.R;
import com.pelbevia.comprehensive.calculator.data.BrowserFragmentSetData;
import com.pelbevia.comprehensive.calculator.utils.data.dataUtils;
import com.pelbevia.comprehensive.calculator.utils.view.UiUtils;

public class FirstFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {


    // UI references.
    protected EditText editTextStudentID;//学号
    protected EditText editTextMoralScore;
    protected EditText editTextPhysicalScore;
    protected EditText editTextTechnologyScore;
    protected Button buttonNext;
    protected Button buttonGoToHelp;
    private Context context;
    private CheckBox checkBoxRememberInfo;
    public FirstFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        UiUtils.floatingActionButtonChartDisplay(this, false);
        UiUtils.actionBarUIBack(this);
        context = getActivity();

        checkBoxRememberInfo = (CheckBox) view.findViewById(R.id.fragment_first_check_box_remember_info);
        checkBoxRememberInfo.setOnCheckedChangeListener(this);

        // The flag defaults to true, so when no setting has been saved yet the box starts checked.
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (preferences.getBoolean("remember_input_info", true)) {
            checkBoxRememberInfo.setChecked(true);
        } else {
            checkBoxRememberInfo.setChecked(false);
        }

        editTextStudentID = (EditText) view.findViewById(R.id.fragment_first_et_student_id);
        editTextMoralScore = (EditText) view.findViewById(R.id.fragment_first_et_moral_score);
        editTextPhysicalScore = (EditText) view.findViewById(R.id.fragment_first_et_physical_score);
        editTextTechnologyScore = (EditText) view.findViewById(R.id.fragment_first_et_technology_score);
        buttonNext = (Button) view.findViewById(R.id.fragment_first_btn_next);
        buttonNext.setOnClickListener(this);

        buttonGoToHelp = (Button) view.findViewById(R.id.fragment_first_go_to_help);
        buttonGoToHelp.setOnClickListener(this);

        // This runs only after every EditText has been looked up, because showInputData writes
        // into those fields.
        if (checkBoxRememberInfo.isChecked()){
            showInputData();
        }


    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.fragment_first_check_box_remember_info:
                SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                // Checking the box saves the current fields at once, and any exception from
                // saveInputData is ignored here. Unchecking only stores false and leaves earlier
                // saved input in user_input.
                if (checkBoxRememberInfo.isChecked()) {
                    editor.putBoolean("remember_input_info", true);
                    editor.apply();
                    try {
                        saveInputData();
                    } catch (Exception e) {
                    }
                } else {
                    editor.putBoolean("remember_input_info", false);
                    editor.apply();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_first_btn_next:
                // An empty ID is reported first. Only a non-empty ID reaches the number check, so
                // the two toasts never show together.
                if (!inputIsFull()) {
                    Toast.makeText(context, "请输入学号", Toast.LENGTH_LONG).show();
                } else {
                    // Only the ID is checked as numeric; score fields are parsed later, in
                    // saveInputData.
                    if (!inputIsNumber()) {
                        Toast.makeText(context, "请输入数字", Toast.LENGTH_LONG).show();
                    } else {
                        // Input is saved on every accepted next press, whether or not the remember
                        // box is checked. A failed save, such as a score that Float.parseFloat
                        // rejects, shows an error toast, but the navigation below still happens.
                        try {
                            saveInputData();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, getString(R.string.app_get_unknown_errors), Toast.LENGTH_LONG).show();
                        }
                        // The new page slides in from the right, and both pop animations use
                        // slide_left_out. addToBackStack(null) lets back return to this form.
                        getActivity().getSupportFragmentManager().beginTransaction().
                                setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                        R.anim.slide_left_out, R.anim.slide_left_out)
                                .replace(R.id.ll_show_main_fragments, new SecondFragment()).addToBackStack(null)
                                .commit();
                    }
                }

                break;


            case R.id.fragment_first_go_to_help:
                // The help page URL and toolbar title are set through BrowserFragmentSetData
                // before the BrowserFragment is swapped in.
                BrowserFragmentSetData.setUrl("file:///android_asset/html/Help.html");
                BrowserFragmentSetData.setActionToolBarTitle("帮助");
                getActivity().getSupportFragmentManager().beginTransaction().
                        setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                R.anim.slide_left_out, R.anim.slide_left_out)
                        .replace(R.id.ll_show_main_fragments, new BrowserFragment()).addToBackStack(null).commit();
                break;
        }

    }

    private void saveInputData() {
        SharedPreferences.Editor editor = context.getSharedPreferences("user_input", Context.MODE_PRIVATE).edit();
        editor.putString("studentID", editTextStudentID.getText().toString().trim());
        // A blank score is stored as 0. A non-numeric one makes Float.parseFloat throw
        // NumberFormatException, which the callers catch; then apply is never reached, so none of
        // these edits are written.
        if (!(editTextMoralScore.getText().toString().trim().equals(""))) {
            editor.putFloat("moralScore", Float.parseFloat(editTextMoralScore.getText().toString().trim()));
        } else {
            editor.putFloat("moralScore", 0f);
        }
        if (!(editTextPhysicalScore.getText().toString().trim().equals(""))) {
            editor.putFloat("physicalScore", Float.parseFloat(editTextPhysicalScore.getText().toString().trim()));
        } else {
            editor.putFloat("physicalScore", 0f);
        }
        if (!(editTextTechnologyScore.getText().toString().trim().equals(""))) {
            editor.putFloat("technologyScore", Float.parseFloat(editTextTechnologyScore.getText().toString().trim()));
        } else {
            editor.putFloat("technologyScore", 0f);
        }

        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    public Boolean inputIsFull() {
        // Because of trim, whitespace-only input counts as empty.
        if (editTextStudentID.getText().toString().trim().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    public Boolean inputIsNumber() {
        return dataUtils.isNumber(editTextStudentID.getText().toString().trim());
    }

    private void showInputData() {
        SharedPreferences preferences = context.getSharedPreferences("user_input", Context.MODE_PRIVATE);
        // Only non-empty and non-zero values are restored. A score saved as 0, including a blank
        // field that saveInputData stored as 0, leaves its field empty rather than showing 0.0.
        if (!preferences.getString("studentID", "").equals("")) {
            editTextStudentID.setText(preferences.getString("studentID", ""));
        }
        try {
            if (preferences.getFloat("moralScore", 0) != 0.0) {
                editTextMoralScore.setText(String.valueOf(preferences.getFloat("moralScore", 0)));
            }
            if (preferences.getFloat("physicalScore", 0) != 0.0) {
                editTextPhysicalScore.setText(String.valueOf(preferences.getFloat("physicalScore", 0)));
            }
            if (preferences.getFloat("technologyScore", 0) != 0.0) {
                editTextTechnologyScore.setText(String.valueOf(preferences.getFloat("technologyScore", 0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
