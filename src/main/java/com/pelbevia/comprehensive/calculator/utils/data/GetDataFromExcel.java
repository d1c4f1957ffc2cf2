/*
 * Pulls one student's records out of spreadsheet rows, each row a String array, using 1-based
 * column positions and a row range read from the "settings" preferences. Each reading method first
 * calls initColumnData, which reloads those values into static fields shared by the whole class,
 * so changed settings take effect on the next call. The usual flow is getListOfRows to parse the
 * file, isStudentID to check an ID, and getRowsForStudentID to collect matching row indexes. Those
 * indexes are then passed to the getters for name, courses, scores and credits. Rows with fewer
 * than sumOfColumn cells are skipped everywhere, and getScore and getCredit filter rows
 * identically, so their arrays pair up by position.
 */
package com.pelbevia.comprehensive.calculator.utils.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GetDataFromExcel {

    /**
     * Stays null until getCourses sets it: 0 after a row with too few cells, and 1 when the ID,
     * college or major column is set to 0. getCourses never resets it, so a value from an earlier
     * call remains.
     */
    public static Integer GET_COURSES_ERROR_CODE;

    private static final String LOG_TAG = "GetDataFromExcel";

    /**
     * Column numbers are 1-based, since cells are read as ids[column - 1]. A value of 0 for the
     * ID, college or major column turns off ID matching in the getters and in getRowsForStudentID.
     */
    private static int studentIDColumn;
    private static int studentNameColumn;
    private static int coursesColumn;
    private static int scoresColumn;
    private static int creditsColumn;
    private static int collegeColumn;
    private static int majorColumn;
    private static int sumOfColumn;

    /**
     * Row bounds from settings; see getRowsForStudentID for how they map to list indexes.
     */
    private static int startParseRow;
    private static int endParseRow;


    /**
     * 根据学号获取学生 姓名 学院 专业
     *
     * @param context              上下文
     * @param listOfRows           数据
     * @param studentID            学号
     * @param collegeMajorStudentName 姓名 学院 专业
     * @param getRowsForStudentID  符合学号的行数
     * @return studentName or collegeName or majorName
     */
    public static String getStudentInformation(Context context,
                                               List<String[]> listOfRows,
                                               String studentID,
                                               String collegeMajorStudentName,
                                               List<Integer> getRowsForStudentID) {

        initColumnData(context);

        // Only the first row whose ID matches is examined, because the break after the switch
        // leaves the loop even when that row's cell is blank, which gives "". Example: key
        // "majorName" on a matching row whose major cell is "Physics" returns "Physics".
        String ret = "null";
        Integer isFound = 0;

        for (int i = 0; i < getRowsForStudentID.size(); i++) {
            String[] ids = listOfRows.get(getRowsForStudentID.get(i));
            // Skipping shorter rows before any cell is indexed keeps every lookup inside the
            // array, as long as each configured column is at most sumOfColumn.
            if (ids.length < sumOfColumn) {
                continue;
            }

            if (studentIDColumn != 0 && collegeColumn != 0 && majorColumn != 0) {
                if (ids[studentIDColumn - 1].equals(studentID)) {

                    // The key must be exactly one of these three strings. Any other key leaves
                    // isFound at 0 and returns "".
                    switch (collegeMajorStudentName) {
                        case "studentName":
                            if (null != ids[studentNameColumn - 1] && !ids[studentNameColumn - 1].trim().equals("")) {
                                ret = ids[studentNameColumn - 1];
                                isFound = 1;
                                Log.d(LOG_TAG, "名字:" + ids[studentNameColumn - 1]);
                            }
                            break;

                        case "collegeName":
                            if (null != ids[collegeColumn - 1] && !ids[collegeColumn - 1].trim().equals("")) {
                                ret = ids[collegeColumn - 1];
                                isFound = 1;
                                Log.d(LOG_TAG, "学院:" + ids[collegeColumn - 1]);
                            }
                            break;

                        case "majorName":
                            if (null != ids[majorColumn - 1] && !ids[majorColumn - 1].trim().equals("")) {
                                ret = ids[majorColumn - 1];
                                isFound = 1;
                                Log.d(LOG_TAG, "名字:" + ids[majorColumn - 1]);
                            }
                            break;
                    }
                    break;
                }
            }
        }
        if (isFound == 1) {
            return ret;
        }
        return "";
    }

    /**
     * 获取该学生所有课程
     *
     * @param context             上下文
     * @param listOfRows          数据
     * @param studentID           学生学号
     * @param getRowsForStudentID 符合学号的行数
     * @return 所有课程Array
     */
    public static String[] getCourses(Context context,
                                      List<String[]> listOfRows,
                                      String studentID,
                                      List<Integer> getRowsForStudentID) {

        initColumnData(context);

        List<String> getCourses = new ArrayList<>();
        Integer errorIndex = 0;
        for (int i = 0; i < getRowsForStudentID.size(); i++) {
            String[] ids = listOfRows.get(getRowsForStudentID.get(i));

            // 行 数据异常
            if (ids.length < sumOfColumn) {
                // Unlike the other getters, a short row is also recorded in ErrorManage by its row
                // index and sets GET_COURSES_ERROR_CODE before being skipped.
                ErrorManage.errorRowOfGetCourses.add(String.valueOf(getRowsForStudentID.get(i)));
                errorIndex++;
                Log.d("行数据异常", String.valueOf(getRowsForStudentID.get(i)));
                GET_COURSES_ERROR_CODE = 0;
                continue;
            }
            Log.e("行数", String.valueOf(getRowsForStudentID.get(i)));

            if (studentIDColumn != 0 && collegeColumn != 0 && majorColumn != 0) {
                if (ids[studentIDColumn - 1].equals(studentID)) {
                    // A null course cell is left out, so the course array can then be shorter than
                    // the score and credit arrays for the same rows.
                    if (null != ids[coursesColumn - 1]) {
                        getCourses.add(ids[coursesColumn - 1]);
                    }
                    Log.d("DemoUser Course", ids[coursesColumn - 1]);
                }
            } else {
                GET_COURSES_ERROR_CODE = 1;
            }

        }

        return getCourses.toArray(new String[getCourses.size()]);
    }

    /**
     * 获取成绩
     *
     * @param context             上下文
     * @param listOfRows          数据
     * @param studentID           学生学号
     * @param getRowsForStudentID 符合学号的行数
     * @return 所有课程成绩Array
     */
    public static String[] getScore(Context context,
                                    List<String[]> listOfRows,
                                    String studentID,
                                    List<Integer> getRowsForStudentID) {

        initColumnData(context);

        List<String> getScores = new ArrayList<>();

        Log.d("总行数 ", String.valueOf(listOfRows.size()));

        for (int i = 0; i < getRowsForStudentID.size(); i++) {
            String[] ids = listOfRows.get(getRowsForStudentID.get(i));

            if (ids.length < sumOfColumn) {
                continue;
            }

            if (studentIDColumn != 0 && collegeColumn != 0 && majorColumn != 0)
                if (ids[studentIDColumn - 1].equals(studentID)) {
                    // Score cells are added as they are, even if blank, and CalculatorData later
                    // parses them as numbers.
                    getScores.add(ids[scoresColumn - 1]);
                    Log.d("DemoUser Score", ids[scoresColumn - 1]);
                }
        }
        return getScores.toArray(new String[getScores.size()]);
    }

    /**
     * 获取所有课程学分
     *
     * @param context             上下文
     * @param listOfRows          数据
     * @param studentID           学生学号
     * @param getRowsForStudentID 符合学号的行数
     * @return 所有课程学分Array
     */
    public static String[] getCredit(Context context,
                                     List<String[]> listOfRows,
                                     String studentID,
                                     List<Integer> getRowsForStudentID) {

        initColumnData(context);
        List<String> getCredits = new ArrayList<>();
        for (int i = 0; i < getRowsForStudentID.size(); i++) {
            String[] ids = listOfRows.get(getRowsForStudentID.get(i));
            if (ids.length < sumOfColumn) {
                continue;
            }

            if (studentIDColumn != 0 && collegeColumn != 0 && majorColumn != 0)
                if (ids[studentIDColumn - 1].equals(studentID)) {
                    // Kept in the same row order as getScore, so credits[i] belongs to scores[i].
                    getCredits.add(ids[creditsColumn - 1]);
                    Log.d("DemoUser  Credit", ids[creditsColumn - 1]);
                }
        }
        return getCredits.toArray(new String[getCredits.size()]);
    }

    /**
     * 获取从Excel获取后处理的源数据
     *
     * @param filePath Excel文件路径
     * @return 源数据
     */
    public static List<String[]> getListOfRows(String filePath) {
        // Parsing is delegated to ParseExcel, and every other method here indexes into the list it
        // returns.
        return ParseExcel.parse(filePath);
    }

    /**
     * 根据学号获取符合学号的数据
     *
     * @param context    上下文
     * @param listOfRows 数据
     * @param studentID  学生学号
     * @return 符合学号的行数
     */
    public static List<Integer> getRowsForStudentID(Context context,
                                                    List<String[]> listOfRows,
                                                    String studentID) {
        List<Integer> getRowsForStudentID = new ArrayList<>();

        initColumnData(context);

        // When both bounds are set, rows run up to but not including index endParseRow - 1, or to
        // the end of a shorter list. For example, endParseRow 50 stops before index 49.
        int endRow = startParseRow != 0 && endParseRow != 0 ? Math.min(endParseRow - 1, listOfRows.size()) : listOfRows.size();

        // startParseRow 0 or 1 starts at index 0, and startParseRow 5 starts at index 3.
        int startRow = startParseRow > 1 ? startParseRow - 2 : 0;

        for (int i = startRow; i < endRow; i++) {
            String[] ids = listOfRows.get(i);

            if (ids.length < sumOfColumn) {
                continue;
            }

            if (studentIDColumn != 0 && collegeColumn != 0 && majorColumn != 0)
                if (ids[studentIDColumn - 1].equals(studentID)) {
                    // Stores list indexes, not spreadsheet row numbers, and the getters take these
                    // same indexes to look the rows up again.
                    getRowsForStudentID.add(i);
                }
        }

        /**
         * 获取完对应学生信息行数后进行储存
         */
        SharedPreferences.Editor editor = context.getSharedPreferences("row_for_student_id", Context.MODE_PRIVATE).edit();
        // Each matching index is saved with its position as the key, "0", "1" and so on. apply
        // updates the in-memory preferences at once and writes them to disk in the background.
        for (int i = 0; i < getRowsForStudentID.size(); i++) {
            editor.putInt(String.valueOf(i), getRowsForStudentID.get(i));
        }
        editor.apply();
        return getRowsForStudentID;
    }


    /**
     * 判断是否为有效的学号
     *
     * @param context          上下文
     * @param listOfRows 数据
     * @param studentID        学号
     * @return true or false
     */
    public static Boolean isStudentID(Context context, List<String[]> listOfRows, String studentID) {

        Boolean isStudentID = false;
        initColumnData(context);

        // Uses the same row range as getRowsForStudentID but needs only the ID column to be
        // non-zero. It can therefore report true while getRowsForStudentID, which also needs the
        // college and major columns set, finds no rows.
        int endRow = startParseRow != 0 && endParseRow != 0 ? Math.min(endParseRow - 1, listOfRows.size()) : listOfRows.size();

        int startRow = startParseRow > 1 ? startParseRow - 2 : 0;

        for (int i = startRow; i < endRow; i++) {

            String[] ids = listOfRows.get(i);
            Log.d("startParseRow - 2", String.valueOf(startParseRow - 2));
            Log.d("i ", String.valueOf(i));
            Log.d("sumOfParseRows_is_id", String.valueOf(endRow));

            if (ids.length >= sumOfColumn) {
                if (studentIDColumn != 0) {
                    Log.d("ids_is_id", ids[studentIDColumn - 1]);
                    Log.e("GetDataFromExcel", "studentID" + studentID);
                    if (ids[studentIDColumn - 1].equals(studentID)) {
                        isStudentID = true;
                        break;
                    }
                }
            }
        }
        return isStudentID;
    }


    private static void initColumnData(Context context) {
        // Defaults when a key is absent: ID in column 1, name 2, course 5, score 6, credit 9,
        // college 10 and major 11. Rows need at least 13 cells, the start row is 1, and an end row
        // of 0 means no end limit.
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // 读取配置
        studentIDColumn = sp.getInt("student_id_column", 1);
        studentNameColumn = sp.getInt("student_name_column", 2);
        coursesColumn = sp.getInt("courses_column", 5);
        scoresColumn = sp.getInt("scores_column", 6);
        creditsColumn = sp.getInt("credits_column", 9);
        collegeColumn = sp.getInt("college_column", 10);
        majorColumn = sp.getInt("major_column", 11);
        sumOfColumn = sp.getInt("sum_of_column", 13);
        startParseRow = sp.getInt("start_parse_row", 1);
        endParseRow = sp.getInt("end_parse_row", 0);


        Log.d("sumOfColumn", String.valueOf(sumOfColumn));
        Log.d("startParseRow", String.valueOf(startParseRow));
        Log.d("endParseRow", String.valueOf(endParseRow));
    }
}
