/*
 * Imports a grade spreadsheet for the student ID saved in "user_input" preferences, shows that
 * student's courses, scores and credits in a list, and computes a weighted comprehensive score
 * before handing over to ThreeFragment. A file arrives from the system picker or from the path
 * saved on a previous run. It is parsed on an AsyncTask worker by initStudentData, and the result
 * is shown by updateUIForParseSuccess on the UI thread. The parallel arrays courses, scores and
 * credits can also be reloaded from SharedPreferences. Those arrays are the state shared between
 * the parse step and the later calculation task, so the calculate button only makes sense after
 * one of the load paths has filled them.
 */
package com.pelbevia.comprehensive.calculator.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevia.comprehensive.calculator.R;
import com.pelbevia.comprehensive.calculator.adapter.StudentDataListViewAdapter;
import com.pelbevia.comprehensive.calculator.data.GetDataFromDisk;
import com.pelbevia.comprehensive.calculator.data.StudentData;
import com.pelbevia.comprehensive.calculator.utils.FileUtils;
import com.pelbevia.comprehensive.calculator.utils.data.CalculatorData;
import com.pelbevia.comprehensive.calculator.utils.data.GetDataFromExcel;
import com.pelbevia.comprehensive.calculator.utils.data.ParseExcel;
import com.pelbevia.comprehensive.calculator.utils.view.UiUtils;
import com.pelbevia.comprehensive.calculator.widget.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 导入数据的UI
 */
public class SecondFragment extends BaseFragment {

    private static final String LOG_TAG = "SecondFragment";

    /**
     * Taken from getActivity() in initView and used for every preference, toast and adapter call,
     * so all other methods rely on initView having run first.
     */
    protected Context context;
    protected Button buttonUseLastFile;
    protected Button buttonUseLastParseData;
    protected Button buttonSelectFile;
    protected Button buttonCalculatorStart;
    protected View listViewStudentDataHeader;
    protected TextView textViewSumCourses;
    protected ListView listViewStudentData;
    protected StudentDataListViewAdapter studentDataListViewAdapter;

    private GetDataFromDisk getDataFromDisk;
    /**
     * Backing list of studentDataListViewAdapter; rows are added in place and the adapter is only
     * told about them through notifyDataSetChanged in updateUIForParseSuccess.
     */
    protected List<StudentData> studentDataList;
    protected CustomDialog.BottomDialog loadingDialog;
    protected TextView loadingMessage;
    /**
     * filePath and workBookPath are always assigned the same path together; workBookPath is the
     * one initStudentData reads.
     */
    protected String filePath;
    protected File workBookFile;
    protected String workBookPath;
    /**
     * Handed together to StudentDataListViewAdapter.addStudentDataItems and saved under the same
     * index keys, so entry i of each array belongs to the same course.
     */
    protected String[] courses;
    protected String[] scores;
    protected String[] credits;

    /**
     * Results of calculatorScoresData, kept as strings because that is how they are written to the
     * "calculator_score" preferences.
     */
    protected String sumOfScores;
    protected String sumOfCredits;
    protected String studentID;
    protected String studentName;
    protected String collegeName;
    protected String majorName;
    protected String intellectualScore;
    protected String moralScore;
    protected String physicalScore;
    protected String technologyScore;
    protected String comprehensiveScore;
    protected Integer sumOfNotPass;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_second, container, false);
        //初始化UI
        initView(rootView);
        return rootView;
    }

    /**
     * Because a fragment kept on the back stack keeps its fields while its view is rebuilt, this
     * runs again on return from ThreeFragment, with courses, scores and credits still set.
     */
    private void initView(View rootView) {
        UiUtils.actionBarUIBack(this);
        context = getActivity();
        textViewSumCourses = (TextView) rootView.findViewById(R.id.fragment_second_tv_sum_courses);
        buttonUseLastFile = (Button) rootView.findViewById(R.id.fragment_second_btn_use_last_file);
        buttonUseLastFile.setOnClickListener(this);
        //检测是否保存过上次使用的文件
        if (!context.getSharedPreferences("user_input", Context.MODE_PRIVATE)
                .getString("workBookPath", "null")
                .equals("null")) {
            // The literal "null" is the default sentinel, so this branch only runs once
            // onActivityResult has saved a picked path.
            filePath = context.getSharedPreferences("user_input", Context.MODE_PRIVATE)
                    .getString("workBookPath", "null");
            File file = new File(filePath);
            // Only the last path segment is shown, e.g. a saved path ending in "/grades/a.xls"
            // labels the button with "a.xls".
            buttonUseLastFile.setText("使用上次的文件\n\n" + file.getName());
            buttonUseLastFile.setVisibility(View.VISIBLE);
        }
        buttonUseLastParseData =
                (Button) rootView.findViewById(R.id.fragment_second_btn_use_last_parse_data);
        buttonUseLastParseData.setOnClickListener(this);
        // Key "0" is the first index written by saveStringArrayToDisk, so a non-empty value means
        // at least one earlier parse was saved.
        if (!context.getSharedPreferences("array_scores", Context.MODE_PRIVATE).getString("0", "")
                .equals("")) {
            buttonUseLastParseData.setVisibility(View.VISIBLE);
        }
        buttonSelectFile = (Button) rootView.findViewById(R.id.fragment_second_btn_select_file);
        buttonSelectFile.setOnClickListener(this);
        buttonCalculatorStart =
                (Button) rootView.findViewById(R.id.fragment_second_btn_calculator_start);
        buttonCalculatorStart.setOnClickListener(this);
        //初始化ListView
        studentDataList = new ArrayList<>();
        // The list and header start hidden in the layout and are revealed only by
        // updateUIForParseSuccess.
        listViewStudentDataHeader = rootView.findViewById(R.id.fragment_second_lv_student_data_item_header);
        studentDataListViewAdapter =
                new StudentDataListViewAdapter(context, R.layout.lv_student_data_item,
                        studentDataList);
        listViewStudentData = (ListView) rootView.findViewById(R.id.fragment_start_lv_student_data);
        listViewStudentData.setAdapter(studentDataListViewAdapter);
        //初始化loadingDialog
        loadingDialog = new CustomDialog.BottomDialog(context, R.layout.dialog_loading, new int[0]);

        // Reads the arrays saved by saveStringArrayToDisk; used by the "use last data" button and
        // for the course count.
        getDataFromDisk = new GetDataFromDisk();
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("user_input", Context.MODE_PRIVATE);
        //初始化学号
        if (!sharedPreferences.getString("studentID", "").equals("")) {
            // An empty or missing ID only shows a toast, so studentID keeps its previous value,
            // null on a fresh instance, and the parse later gets that value.
            studentID = sharedPreferences.getString("studentID", "null");
            Log.d(LOG_TAG, "studentID_input is " + studentID);
        } else {
            Toast.makeText(context, "找不到学号", Toast.LENGTH_LONG).show();
        }
        //检测是否已有数据,有就直接加载出来
        if (scores != null && courses != null && credits != null) {
            // studentDataList was just replaced by a new empty list, so the retained arrays must
            // be added again before the adapter is notified.
            StudentDataListViewAdapter.addStudentDataItems(studentDataList, courses, scores, credits);
            updateUIForParseSuccess();
        }
    }

    /**
     * 计算各项分数
     *
     * @param scores  成绩数组
     * @param credits 学分数组
     * @return 返回是否成功
     */
    private Integer calculatorScoresData(String[] scores, String[] credits) {
        // Runs on the calculateDataOnBackground worker and returns 1 on success or 0 if anything
        // throws. Results are both stored in fields and written to the "calculator_score"
        // preferences for later screens.
        try {
            sumOfCredits = String.valueOf(CalculatorData.sumOfCredits(credits));
            sumOfScores = String.valueOf(CalculatorData.sumOfScores(scores));
            intellectualScore = String.valueOf(CalculatorData.getIntellectualScore(scores, credits));
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("user_input", Context.MODE_PRIVATE);
            // Each bonus saved in "user_input" is added to a base of 80, so with no saved bonus
            // the moral, physical and technology scores are each 80.0.
            moralScore = String.valueOf(sharedPreferences.getFloat("moralScore", 0) + 80);
            physicalScore =
                    String.valueOf(sharedPreferences.getFloat("physicalScore", 0) + 80);
            technologyScore =
                    String.valueOf(sharedPreferences.getFloat("technologyScore", 0) + 80);
            // The weights 0.15, 0.7, 0.05 and 0.10 sum to 1. For example, moral 85, intellectual
            // 80, physical 80 and technology 80 give 12.75 + 56 + 4 + 8 = 80.75.
            comprehensiveScore = String.valueOf((Float.parseFloat(moralScore) * 0.15F)
                    + (Float.parseFloat(intellectualScore) * 0.7F)
                    + (Float.parseFloat(physicalScore) * 0.05F)
                    + (Float.parseFloat(technologyScore) * 0.10F));
            sumOfNotPass = CalculatorData.sumOfNotPass(scores);
            SharedPreferences.Editor editor =
                    context.getSharedPreferences("calculator_score", Context.MODE_PRIVATE).edit();
            // apply() writes asynchronously but updates the in-memory preferences at once, so a
            // screen opened right after this call can read the values.
            editor.putString("sumOfCredits", sumOfCredits);
            editor.putString("sumOfScores", sumOfScores);
            editor.putString("intellectualScore", intellectualScore);
            editor.putString("moralScore", moralScore);
            editor.putString("physicalScore", physicalScore);
            editor.putString("technologyScore", technologyScore);
            editor.putString("comprehensiveScore", comprehensiveScore);
            editor.putInt("sum_of_not_pass", sumOfNotPass);
            editor.apply();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Called only from initStudentDataOnBackground.doInBackground, so it runs off the UI thread
     * and must not touch views. Exceptions from the spreadsheet read and ID check outside the
     * inner try are caught there and reported as 0.
     */
    private Integer initStudentData() {
        //从work book 获取的数据初始化数据
        List list_Scores = GetDataFromExcel.getListOfRows(workBookPath);
        //0 - 解析失败 1 - 解析成功 2 - 没有找到该学号
        if (GetDataFromExcel.isStudentID(context, list_Scores, studentID)) {
            try {
                // These row indexes locate the student's rows and are passed to every later
                // extraction call, so all three arrays and the personal details come from the same
                // rows.
                List<Integer> rowIndex =
                        GetDataFromExcel.getRowsForStudentID(context, list_Scores, studentID);
                //初始化成绩数组
                courses = GetDataFromExcel.getCourses(context, list_Scores, studentID, rowIndex);
                scores = GetDataFromExcel.getScore(context, list_Scores, studentID, rowIndex);
                credits = GetDataFromExcel.getCredit(context, list_Scores, studentID, rowIndex);
                // This list is the adapter's backing list, filled here on the AsyncTask worker
                // thread. The adapter is only notified later, on the UI thread, by
                // updateUIForParseSuccess. Rows left by a failed parse are cleared first.
                studentDataList.clear();
                StudentDataListViewAdapter.addStudentDataItems(studentDataList, courses, scores, credits);
                // Saving here, before the student information, means the course count in
                // updateUIForParseSuccess (read back from disk) already reflects this parse.
                saveStringArrayToDisk(courses, scores, credits);

                //初始化基本信息
                studentName = GetDataFromExcel.getStudentInformation(context, list_Scores, studentID,
                        "studentName", rowIndex);
                collegeName = GetDataFromExcel.getStudentInformation(context, list_Scores, studentID,
                        "collegeName", rowIndex);
                majorName = GetDataFromExcel.getStudentInformation(context, list_Scores, studentID,
                        "majorName", rowIndex);
                //保存学生基本信息
                SharedPreferences.Editor editor =
                        context.getSharedPreferences("student_info", Context.MODE_PRIVATE).edit();
                // Stored separately because saveStringArrayToDisk never removes index keys, so a
                // shorter new array can leave older higher-indexed entries behind.
                editor.putInt("array_scores_length", scores.length);
                editor.putString("studentName", studentName);
                editor.putString("collegeName", collegeName);
                editor.putString("majorName", majorName);
                editor.apply();
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 2;
        }
    }

    /**
     * Each array goes into its own preference file with keys "0", "1", …, e.g. scores {"90","75"}
     * become "0"→"90" and "1"→"75" in "array_scores". Existing keys are overwritten and none are
     * removed.
     */
    private void saveStringArrayToDisk(String[] courses, String[] scores, String[] credits) {
        //保存进缓存,以便下次使用
        SharedPreferences.Editor editorCourses =
                context.getSharedPreferences("array_courses", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < courses.length; i++) {
            editorCourses.putString(String.valueOf(i), courses[i]);
        }
        editorCourses.apply();
        SharedPreferences.Editor editorScores =
                context.getSharedPreferences("array_scores", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < scores.length; i++) {
            editorScores.putString(String.valueOf(i), scores[i]);
        }
        editorScores.apply();
        SharedPreferences.Editor editorCredits =
                context.getSharedPreferences("array_credits", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < credits.length; i++) {
            editorCredits.putString(String.valueOf(i), credits[i]);
        }
        editorCredits.apply();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_second_btn_select_file:
                selectExcelFile();
                break;
            case R.id.fragment_second_btn_use_last_file:
                //读取上次使用的EXCEL文件
                filePath = context.getSharedPreferences("user_input", Context.MODE_PRIVATE)
                        .getString("workBookPath", "null");
                // This path comes from preferences and is not saved again; with the "null" default
                // it becomes a file named "null" and is passed to the same check.
                workBookFile = new File(filePath);
                workBookPath = filePath;
                // Runs the same checkFile gate as a newly picked file, so a saved file that has
                // since been removed or replaced takes the same reject path.
                if (ParseExcel.checkFile(workBookFile)) {
                    try {
                        //开始初始化
                        new initStudentDataOnBackground().execute();
                    } catch (Exception e) {
                        Toast.makeText(context, getString(R.string.app_get_unknown_errors),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "你选择的不是表格文件,或是不被支持的文件,请重新选择", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case R.id.fragment_second_btn_use_last_parse_data:
                //读取上次的数据
                try {
                    // Rows are added on the UI thread without clearing the list first;
                    // updateUIForParseSuccess then notifies the adapter.
                    StudentDataListViewAdapter.addStudentDataItems(studentDataList, getDataFromDisk.getCoursesFromDisk(context),
                            getDataFromDisk.getScoresFromDisk(context), getDataFromDisk.getCreditsFromDisk(context));
                    courses = getDataFromDisk.getCoursesFromDisk(context);
                    scores = getDataFromDisk.getScoresFromDisk(context);
                    credits = getDataFromDisk.getCreditsFromDisk(context);
                    updateUIForParseSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getString(R.string.app_get_unknown_errors),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.fragment_second_btn_calculator_start:
                //打开一个任务计算数据
                try {
                    // Uses whatever courses, scores and credits hold now; a new task object is
                    // created per click because an AsyncTask instance can run only once.
                    new calculateDataOnBackground().execute();
                } catch (Exception e) {
                    Toast.makeText(context, getString(R.string.app_get_unknown_errors),
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
        }
    }

    private void selectExcelFile() {
        //打开文件管理器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        //文件类型
        intent.setType("application/vnd.ms-excel");
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, which
        // FileUtils.getFilePath then resolves to a path. Request code 1 is the value
        // onActivityResult checks.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Throws ActivityNotFoundException when no app handles the intent, which the catch
            // reports as a missing file manager.
            startActivityForResult(intent, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "请先安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    //文件管理器回调方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //这里的requestCode是自己设置的,这样可以找到是哪一个请求
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A null result intent or an unresolvable Uri throws inside this try and ends in the
            // same "not a spreadsheet" toast as a rejected file.
            try {
                //所选文件的Uri,我们要在这里面拿到真实路径
                Uri uri = data.getData();
                filePath = FileUtils.getFilePath(context, uri);
                workBookFile = new File(filePath);
                workBookPath = filePath;
                //保存文件位置,以便下次使用
                SharedPreferences.Editor editor =
                        context.getSharedPreferences("user_input", Context.MODE_PRIVATE).edit();
                // The path is saved before checkFile runs, so even a rejected file becomes the
                // "last file" offered on the next visit.
                editor.putString("workBookPath", filePath);
                editor.apply();
                //开始判断文件是否可用
                if (ParseExcel.checkFile(workBookFile)) {
                    try {
                        //开始初始化
                        new initStudentDataOnBackground().execute();
                    } catch (Exception e) {
                        Toast.makeText(context, getString(R.string.app_get_unknown_errors),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "你选择的不是表格文件,或是不被支持的文件,请重新选择", Toast.LENGTH_LONG)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "你选择的不是表格文件,或是不被支持的文件,请重新选择", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * 显示加载界面
     */
    protected void showLoadingDialog(String message) {
        // Made non-cancellable so it stays up until the matching task's onPostExecute dismisses
        // it; both tasks reuse this one dialog.
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingMessage = (TextView) loadingDialog.findViewById(R.id.loading_dg_message);
        loadingMessage.setText(message);
    }

    /**
     * 解析成功之后更新界面
     */
    private void updateUIForParseSuccess() {
        // Must run on the UI thread; it is reached only from onPostExecute, initView or a click
        // handler.
        buttonSelectFile.setVisibility(View.GONE);
        buttonUseLastFile.setVisibility(View.GONE);
        buttonUseLastParseData.setVisibility(View.GONE);
        listViewStudentDataHeader.setVisibility(View.VISIBLE);
        listViewStudentData.setVisibility(View.VISIBLE);
        // The count is read back from the saved "array_courses" preferences rather than from the
        // courses field, e.g. 12 saved courses show "一共有12门课程".
        textViewSumCourses.setText("一共有"
                + String.valueOf(getDataFromDisk.getCoursesFromDisk(context).length) + "门课程");
        textViewSumCourses.setVisibility(View.VISIBLE);
        buttonCalculatorStart.setVisibility(View.VISIBLE);
        // Needed because rows were added directly to the backing list, possibly on a worker
        // thread, and the ListView only redraws after this notification.
        studentDataListViewAdapter.notifyDataSetChanged();
        //在当前界面,显示悬浮按钮
        UiUtils.floatingActionButtonChartDisplay(this, true);
    }

    /**
     * 解析EXCEL学生信息的异步任务
     */
    public class initStudentDataOnBackground extends AsyncTask<Object, Integer, Integer> {

        /**
         * Runs on the UI thread before doInBackground, so the loading dialog is up before parsing
         * starts.
         */
        @Override
        protected void onPreExecute() {
            showLoadingDialog("正在解析文件....");
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // Result codes follow initStudentData: 0 failure, 1 success, 2 student ID not found;
            // any exception it lets escape is logged and mapped to 0.
            try {
                return initStudentData();
            } catch (Exception ex) {
                Log.e(LOG_TAG, "initStudentData() Failed：" + ex.getMessage());
                ex.printStackTrace();
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The dialog is dismissed for every result code, including ones no case handles.
            loadingDialog.dismiss();
            switch (result) {
                // Codes other than 0, 1 and 2 leave the screen unchanged with no message.
                default:
                    break;
                case 0:
                    Toast.makeText(context, "解析失败", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(context, "解析成功", Toast.LENGTH_LONG).show();
                    updateUIForParseSuccess();
                    break;
                case 2:
                    Toast.makeText(context, "解析范围内没有该学号", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * 计算成绩数据的异步任务
     */
    public class calculateDataOnBackground extends AsyncTask<Object, Integer, Integer> {

        /**
         * Shares the loading dialog with the parse task; the message text is replaced on each
         * show.
         */
        @Override
        protected void onPreExecute() {
            showLoadingDialog("正在计算数据....");
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // Reads the fields at run time on the worker thread, so it uses the arrays from the
            // most recent load path.
            return calculatorScoresData(scores, credits);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // On failure the fragment stays as it was and only a toast is shown.
            loadingDialog.dismiss();
            switch (result) {
                default:
                    break;
                case 0:
                    Toast.makeText(context, "计算失败", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    // Replaces this fragment in the main container and adds the change to the back
                    // stack, so Back returns here with the fields kept. Results reach
                    // ThreeFragment only through the "calculator_score" preferences, not fragment
                    // arguments.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    ThreeFragment threeFragment = new ThreeFragment();
                    fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in,
                                    R.anim.slide_left_out,
                                    R.anim.slide_left_out,
                                    R.anim.slide_left_out)
                            .replace(R.id.ll_show_main_fragments, threeFragment)
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }
    }
}
