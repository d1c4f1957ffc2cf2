/*
 * Checks how GetDataFromExcel finds a student's rows among parsed sheet rows and reads courses,
 * scores, credits and details from them. It runs first with the default column settings, then with
 * row bounds and column numbers written to the "settings" preferences before the calls. Every
 * getter takes the row indices that getRowsForStudentID returned, so that call comes first.
 * Robolectric gives each test a fresh application, so preferences written in one test do not reach
 * the next.
 */
package com.pelbevia.comprehensive.calculator.utils.data;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GetDataFromExcelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a 13-cell row. By the expectations below, the defaults read the ID from cell 0, the
     * name from cell 1, the course from cell 4, the score from cell 5, the credit from cell 8 and
     * the major from cell 10.
     */
    private static String[] row(String id, String course, String score) {
        return new String[]{id, "王五", "-", "-", course, score, "-", "-", "2", "农学院", "农学", "-", "-"};
    }

    /**
     * Rows 0, 2 and 4 belong to ID 1 and row 1 to ID 2; row 3 also carries ID 1 but has only five
     * cells.
     */
    private final List<String[]> rows = Arrays.asList(
            row("1", "语文", "81"),
            row("2", "语文", "70"),
            row("1", "数学", "82"),
            new String[]{"1", "王五", "-", "-", "短行"},
            row("1", "英语", "83"));

    @Test
    public void defaultColumnsSkipShortRows() {
        // The short row 3 is left out even though its ID matches, which gives 0, 2 and 4.
        List<Integer> found = GetDataFromExcel.getRowsForStudentID(context, rows, "1");
        assertEquals(Arrays.asList(0, 2, 4), found);
        assertArrayEquals(new String[]{"81", "82", "83"}, GetDataFromExcel.getScore(context, rows, "1", found));
        assertArrayEquals(new String[]{"2", "2", "2"}, GetDataFromExcel.getCredit(context, rows, "1", found));
        assertEquals("王五", GetDataFromExcel.getStudentInformation(context, rows, "1", "studentName", found));
        assertEquals("农学", GetDataFromExcel.getStudentInformation(context, rows, "1", "majorName", found));
        assertEquals("", GetDataFromExcel.getStudentInformation(context, rows, "1", "className", found));
        assertTrue(GetDataFromExcel.isStudentID(context, rows, "2"));
        assertFalse(GetDataFromExcel.isStudentID(context, rows, "3"));

        // A short row among the student's rows is recorded and skipped.
        String[] courses = GetDataFromExcel.getCourses(context, rows, "1", Arrays.asList(0, 3, 4));
        assertArrayEquals(new String[]{"语文", "英语"}, courses);
        // The error code is expected to be 0 once a short row has been met.
        assertEquals(0, (int) GetDataFromExcel.GET_COURSES_ERROR_CODE);
        // The skipped row is recorded by its list index as a string. The check uses contains
        // because errorRowOfGetCourses is a static field that other calls can also add to.
        assertTrue(ErrorManage.errorRowOfGetCourses.contains("3"));
    }

    @Test
    public void startAndEndRowsBoundTheSearch() {
        // Sheet rows 3 to 5 are list rows 1 to 3: the first row is the header.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("start_parse_row", 3).putInt("end_parse_row", 5).apply();
        // Sheet rows 3 to 5 give list rows 1 to 3, and of these only row 2 has ID 1, so rows 0 and
        // 4 drop out.
        assertEquals(Arrays.asList(2), GetDataFromExcel.getRowsForStudentID(context, rows, "1"));
        // ID 7 sits in list row 5, which is sheet row 7, past the end row 5, so it is not found.
        assertFalse(GetDataFromExcel.isStudentID(context, Arrays.asList(rows.get(0), rows.get(0),
                rows.get(0), rows.get(0), rows.get(0), row("7", "体育", "90")), "7"));

        // An end row past the list reads to its end, and a start row of 0 starts at the first.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("start_parse_row", 1).putInt("end_parse_row", 100).apply();
        assertEquals(Arrays.asList(0, 2, 4), GetDataFromExcel.getRowsForStudentID(context, rows, "1"));
        assertFalse(GetDataFromExcel.isStudentID(context, rows, "3"));
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("start_parse_row", 0).putInt("end_parse_row", 0).apply();
        // An end row of 0 also reads to the end of the list rather than matching nothing.
        assertEquals(Arrays.asList(0, 2, 4), GetDataFromExcel.getRowsForStudentID(context, rows, "1"));
        assertTrue(GetDataFromExcel.isStudentID(context, rows, "1"));
    }

    @Test
    public void columnSettingsPickOtherColumns() {
        // Columns are numbered from 1: ID column 3 is cell 2, course column 1 is cell 0 and score
        // column 2 is cell 1. Every column set here is at most 3, the width of the rows below.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("student_id_column", 3).putInt("courses_column", 1).putInt("scores_column", 2)
                .putInt("sum_of_column", 3).putInt("college_column", 3).putInt("major_column", 3).apply();
        List<String[]> other = Arrays.asList(new String[]{"化学", "66", "9"}, new String[]{"生物", "77", "8"});
        // Only row 0 has 9 in cell 2, so one course and one score come back.
        List<Integer> found = GetDataFromExcel.getRowsForStudentID(context, other, "9");
        assertArrayEquals(new String[]{"化学"}, GetDataFromExcel.getCourses(context, other, "9", found));
        assertArrayEquals(new String[]{"66"}, GetDataFromExcel.getScore(context, other, "9", found));

        // An ID column of 0 is unset, so no row is an ID.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("student_id_column", 0).apply();
        assertFalse(GetDataFromExcel.isStudentID(context, other, "9"));
    }
}
