/*
 * Settings screen that loads an auto-update flag and ten integer column/row numbers from the
 * private "settings" preferences into a switch and edit boxes, then writes the edited numbers back
 * when the fragment is destroyed. initView fills the widgets from stored values or built-in
 * defaults. Toggling the switch, or tapping its row (onClick flips the switch, which fires
 * onCheckedChanged), saves the flag at once. The edit boxes are only validated and saved by
 * updateEditTextSettings from onDestroy, so typed values are lost if any check fails. All methods
 * share the same preference file name and keys.
 */
package com.pelbevia.comprehensive.calculator.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.pelbevia.comprehensive.calculator.R;
import com.pelbevia.comprehensive.calculator.utils.view.UiUtils;

/**
 * Acts as the auto-update switch's check listener. It is also passed to setOnClickListener for the
 * switch's row, so the class hierarchy must make it a View.OnClickListener for onClick to be
 * reached.
 */
public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener{
    /**
     * Holds the Activity from getActivity in initView. Every preference read or write and every
     * toast goes through it, so it is only usable after onCreateView has run.
     */
    protected Context context;
    protected Switch switchAutoCheckUpdate;
    protected RelativeLayout rlAutoCheckUpdate;
    protected EditText editTextStudentIDColumn;
    protected EditText editTextStudentNameColumn;
    protected EditText editTextCoursesColumn;
    protected EditText editTextScoresColumn;
    protected EditText editTextCreditsColumn;
    protected EditText editTextCollegeColumn;
    protected EditText editTextMajorColumn;
    protected EditText editTextSumOfColumn;
    protected EditText editTextStartParseRow;
    protected EditText editTextEndParseRow;
    /**页面数据初始化**/

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view=inflater.inflate(R.layout.fragment_settings, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        context=getActivity();
        UiUtils.floatingActionButtonChartDisplay(this,false);
        UiUtils.actionBarUIChange(this,this);

        switchAutoCheckUpdate = (Switch) view.findViewById(R.id.settings_switch_auto_check_update);
        // The listener is attached before setChecked below. When that call changes the switch
        // state, onCheckedChanged runs, which applies the text style and writes the same stored
        // value back.
        switchAutoCheckUpdate.setOnCheckedChangeListener(this);
        // A missing key reads as true, so auto-check starts on when nothing has been stored.
        if (context.getSharedPreferences("settings",Activity.MODE_PRIVATE)
                .getBoolean("auto_check_update", true)){
            switchAutoCheckUpdate.setChecked(true);
        }else {
            switchAutoCheckUpdate.setChecked(false);
        }
        rlAutoCheckUpdate = (RelativeLayout) view.findViewById(R.id.settings_rl_auto_check_update);
        // A tap anywhere on the row goes to onClick, which toggles the switch.
        rlAutoCheckUpdate.setOnClickListener(this);

        editTextStudentIDColumn = (EditText) view.findViewById(R.id.fragment_settings_student_id_column_et);
        editTextStudentNameColumn = (EditText) view.findViewById(R.id.fragment_settings_student_name_column_et);
        editTextCoursesColumn = (EditText) view.findViewById(R.id.fragment_settings_courses_column_et);
        editTextScoresColumn = (EditText) view.findViewById(R.id.fragment_settings_scores_column_et);
        editTextCreditsColumn = (EditText) view.findViewById(R.id.fragment_settings_credits_column_et);
        editTextCollegeColumn = (EditText) view.findViewById(R.id.fragment_settings_college_column_et);
        editTextMajorColumn = (EditText) view.findViewById(R.id.fragment_settings_major_column_et);
        editTextSumOfColumn=(EditText) view.findViewById(R.id.fragment_settings_sum_of_cloumn);
        editTextStartParseRow = (EditText) view.findViewById(R.id.fragment_settings_start_parse_row);
        editTextEndParseRow = (EditText) view.findViewById(R.id.fragment_settings_end_parse_row);

        // Defaults apply when a key was never stored. For example, with nothing stored the boxes
        // show student ID column 1, courses 5, scores 6 and a total of 13.
        SharedPreferences sharedPreferences=context.getSharedPreferences("settings",Activity.MODE_PRIVATE);
        editTextStudentIDColumn.setText(String.valueOf(sharedPreferences.getInt("student_id_column",1)));
        editTextStudentNameColumn.setText(String.valueOf(sharedPreferences.getInt("student_name_column",2)));
        editTextCoursesColumn.setText(String.valueOf(sharedPreferences.getInt("courses_column",5)));
        editTextScoresColumn.setText(String.valueOf(sharedPreferences.getInt("scores_column",6)));
        editTextCreditsColumn.setText(String.valueOf(sharedPreferences.getInt("credits_column",9)));
        editTextCollegeColumn.setText(String.valueOf(sharedPreferences.getInt("college_column",10)));
        editTextMajorColumn.setText(String.valueOf(sharedPreferences.getInt("major_column",11)));
        editTextSumOfColumn.setText(String.valueOf(sharedPreferences.getInt("sum_of_column",13)));
        editTextStartParseRow.setText(String.valueOf(sharedPreferences.getInt("start_parse_row",1)));
        // 0 is the stored marker for "no end row". It is shown as an empty box, and
        // updateEditTextSettings writes 0 back when the box is left empty.
        if (sharedPreferences.getInt("end_parse_row",0)!=0){
            editTextEndParseRow.setText(String.valueOf(sharedPreferences.getInt("end_parse_row",0)));
        }else {
            editTextEndParseRow.setText("");
        }

    }


    /**
     * Handles only the auto-update switch. Each toggle swaps the switch text style and stores the
     * new state immediately, independently of the edit-box values saved in onDestroy.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.settings_switch_auto_check_update:
                if (isChecked){
                    switchAutoCheckUpdate.setSwitchTextAppearance(context, R.style.switch_ios_true);
                    SharedPreferences.Editor editor=context.getSharedPreferences("settings",Activity.MODE_PRIVATE).edit();
                    editor.putBoolean("auto_check_update",true);
                    // apply() writes in the background without blocking the UI thread.
                    editor.apply();
                }else {
                    switchAutoCheckUpdate.setSwitchTextAppearance(context, R.style.switch_ios_false);
                    SharedPreferences.Editor editor=context.getSharedPreferences("settings",Activity.MODE_PRIVATE).edit();
                    editor.putBoolean("auto_check_update",false);
                    editor.apply();
                }
                break;
            default:break;
        }

    }

    /**
     * Checks run in a fixed order. A zero in any field shows a toast and drops every edit. An empty
     * field other than the end row drops every edit without a message. The total must be at least
     * the largest of the seven column numbers. When an end row is given, the start row must be
     * below it. Nothing is written unless all checks pass, and then all fields are written in one
     * apply().
     */
    private void updateEditTextSettings(){
        // The editor is opened before validation but only applied in the final branch. Any
        // rejected input leaves it uncommitted and the stored values unchanged.
        SharedPreferences.Editor editor=context.getSharedPreferences("settings",Activity.MODE_PRIVATE).edit();
        // "0+" matches one or more zeros after trimming, so "0" and "000" both count as zero. The
        // end-row box is checked here too, so an end row of 0 is refused rather than read as "no
        // end row".
        if (editTextStudentIDColumn.getText().toString().trim().matches("0+")
                ||editTextStudentNameColumn.getText().toString().trim().matches("0+")
                ||editTextCoursesColumn.getText().toString().trim().matches("0+")
                ||editTextScoresColumn.getText().toString().trim().matches("0+")
                ||editTextCreditsColumn.getText().toString().trim().matches("0+")
                ||editTextCollegeColumn.getText().toString().trim().matches("0+")
                ||editTextMajorColumn.getText().toString().trim().matches("0+")
                ||editTextSumOfColumn.getText().toString().trim().matches("0+")
                ||editTextStartParseRow.getText().toString().trim().matches("0+")
                ||editTextEndParseRow.getText().toString().trim().matches("0+")){
            Toast.makeText(context,"不能输入 0, 设置无效",Toast.LENGTH_LONG).show();
        }else if (editTextStudentIDColumn.getText().toString().trim().equals("")
                ||editTextStudentNameColumn.getText().toString().trim().equals("")
                ||editTextCoursesColumn.getText().toString().trim().equals("")
                ||editTextScoresColumn.getText().toString().trim().equals("")
                ||editTextCreditsColumn.getText().toString().trim().equals("")
                ||editTextCollegeColumn.getText().toString().trim().equals("")
                ||editTextMajorColumn.getText().toString().trim().equals("")
                ||editTextSumOfColumn.getText().toString().trim().equals("")
                ||editTextStartParseRow.getText().toString().trim().equals("")){

        }else {
            // Parsing here is reached only after the zero and empty checks pass. The total is
            // compared only with the largest of the seven column numbers; start and end rows are
            // not included. Example: columns 1, 2, 5, 6, 9, 10, 11 give a maximum of 11, so a
            // total of 10 is refused and 11 or more passes.
            if (Integer.parseInt(editTextSumOfColumn.getText().toString().trim())<getMaxFromArray(getColumnArray())){
                Toast.makeText(context,"总列数小于其它列, 设置无效",Toast.LENGTH_LONG).show();
            }else if (!editTextEndParseRow.getText().toString().trim().equals("")
                    &&Integer.parseInt(editTextStartParseRow.getText().toString().trim())
                    >=Integer.parseInt(editTextEndParseRow.getText().toString().trim())){
                Toast.makeText(context,"解析开始行不能大于或等于解析终止行, 设置无效",Toast.LENGTH_LONG).show();
            }else {
                // Each field goes through setEditTextValue, which puts the int only when the text
                // is neither blank nor exactly "0". The checks above have already kept both cases
                // away from these nine fields.
                setEditTextValue(editor,"student_id_column",editTextStudentIDColumn);
                setEditTextValue(editor,"student_name_column",editTextStudentNameColumn);
                setEditTextValue(editor,"courses_column",editTextCoursesColumn);
                setEditTextValue(editor,"scores_column",editTextScoresColumn);
                setEditTextValue(editor,"credits_column",editTextCreditsColumn);
                setEditTextValue(editor,"college_column",editTextCollegeColumn);
                setEditTextValue(editor,"major_column",editTextMajorColumn);
                setEditTextValue(editor,"sum_of_column",editTextSumOfColumn);
                setEditTextValue(editor,"start_parse_row",editTextStartParseRow);
                // An empty end-row box is stored as 0, which initView turns back into an empty
                // box.
                if (!editTextEndParseRow.getText().toString().trim().equals("")){
                    setEditTextValue(editor,"end_parse_row",editTextEndParseRow);
                }else {
                    editor.putInt("end_parse_row",0);
                }
                // A single apply() commits all the puts together, so the stored settings never mix
                // old and new values from one save.
                editor.apply();
                Toast.makeText(context,"设置成功",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Parses the seven column boxes (ID, name, courses, scores, credits, college, major) in that
     * order; the total and the row boxes are left out. It is only called after the empty checks,
     * so each box has text.
     */
    private int[] getColumnArray(){
        return new int[]{Integer.parseInt(editTextStudentIDColumn.getText().toString().trim())
                ,Integer.parseInt(editTextStudentNameColumn.getText().toString().trim()),
                Integer.parseInt(editTextCoursesColumn.getText().toString().trim()),
                Integer.parseInt(editTextScoresColumn.getText().toString().trim()),
                Integer.parseInt(editTextCreditsColumn.getText().toString().trim()),
                Integer.parseInt(editTextCollegeColumn.getText().toString().trim()),
                Integer.parseInt(editTextMajorColumn.getText().toString().trim())};
    }

    /**
     * A linear scan seeded with the first element, so it needs a non-empty array; getColumnArray
     * always supplies seven entries. The boxed result is unboxed when it is compared with the
     * total column count.
     */
    private Integer getMaxFromArray(int[] intArray){
        int max=intArray[0];
        for (int i = 0; i < intArray.length; i++) {
            if (intArray[i]>max){
                max=intArray[i];
            }
        }
        return max;
    }

    /**
     * Leaves the key's previous stored value untouched when the text is blank or exactly "0".
     * Other all-zero text such as "00" is not caught here.
     */
    private void setEditTextValue(SharedPreferences.Editor editor,String key,EditText editText){
        if (!editText.getText().toString().trim().equals("")
                &&!editText.getText().toString().trim().equals("0")){
            editor.putInt(key,Integer.parseInt(editText.getText().toString().trim()));
        }
    }

    /**
     * A tap on the row flips the switch, which in turn fires onCheckedChanged to save the flag.
     * The toolbar back id pops the fragment manager's back stack.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.settings_rl_auto_check_update:
                if (switchAutoCheckUpdate.isChecked()){
                    switchAutoCheckUpdate.setChecked(false);
                }else {
                    switchAutoCheckUpdate.setChecked(true);
                }
                break;
            case R.id.toolbar_back:
                getFragmentManager().popBackStack();
                break;
            default:break;
        }
    }

    /**
     * Edits are validated and saved only here, so their toasts appear as the fragment is
     * destroyed. updateEditTextSettings runs before super.onDestroy() so its work happens before
     * the base class's teardown.
     */
    @Override
    public void onDestroy() {
        updateEditTextSettings();
        super.onDestroy();
    }


}
