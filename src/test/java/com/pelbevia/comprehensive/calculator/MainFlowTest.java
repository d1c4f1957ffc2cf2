/*
 * Drives the calculator's main path end to end on a real sheet file. The form takes a student ID
 * and extra scores, and the second screen picks a sheet through a content-picker result and lists
 * that student's courses. The third screen then shows the computed report, and the chart screen
 * plots it. Other tests reuse the file and parsed data saved in prefs, and check the toasts for
 * bad IDs, a non-sheet file and a failed parse. Every sheet comes from sheet, which mixes rows of
 * two students, so the listing must filter by ID.
 */
package com.pelbevia.comprehensive.calculator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.pelbevia.comprehensive.calculator.data.ScoreCalculatorResult;
import com.pelbevia.comprehensive.calculator.data.StudentData;
import com.pelbevia.comprehensive.calculator.fragment.ChartFragment;
import com.pelbevia.comprehensive.calculator.fragment.SecondFragment;
import com.pelbevia.comprehensive.calculator.fragment.ThreeFragment;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainFlowTest extends AppTestBase {

    /**
     * Student 2017001 has three courses: 90 with 4 credits, 80 with 4 and 70 with 2. The 2017002
     * row must be filtered out, which yields the three-course listing checked later.
     */
    private File sheet(String name) throws Exception {
        return writeSheet(new File(context.getFilesDir(), name),
                course("2017001", "张三", "高等数学", "90", "4"),
                course("2017002", "李四", "高等数学", "50", "4"),
                course("2017001", "张三", "大学英语", "80", "4"),
                course("2017001", "张三", "大学物理", "70", "2"));
    }

    private void next(String studentId) {
        type(R.id.fragment_first_et_student_id, studentId);
        click(R.id.fragment_first_btn_next);
    }

    private void pickFile(File file) {
        pick(Uri.fromFile(file));
    }

    /**
     * Pressing select must start an ACTION_GET_CONTENT request for a result; the test answers it
     * with RESULT_OK and the Uri, and idle lets the parse run and post its result.
     */
    private void pick(Uri uri) {
        click(R.id.fragment_second_btn_select_file);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /**
     * Shared by both routes to the listing, so the last-file route and the last-parse route must
     * give the same three rows; item 2 is the third row in sheet order.
     */
    private void assertCoursesListed() {
        assertEquals("一共有3门课程", text(R.id.fragment_second_tv_sum_courses));
        assertEquals(View.VISIBLE, visibility(R.id.floating_action_btn_chart));
        ListView list = (ListView) activity.findViewById(R.id.fragment_start_lv_student_data);
        assertEquals(3, list.getAdapter().getCount());
        StudentData last = (StudentData) list.getAdapter().getItem(2);
        assertEquals("大学物理 70 2", last.getCourse() + " " + last.getScore() + " " + last.getCredit());
    }

    @Test
    public void studentSheetReportAndChart() throws Exception {
        File sheet = sheet("scores.xlsx");
        start();
        // The expected report values are 80 plus these extras: 2 gives 82, 1.5 gives 81.5, and the
        // untyped physical score gives 80.
        type(R.id.fragment_first_et_moral_score, "2");
        type(R.id.fragment_first_et_technology_score, "1.5");
        next("2017001");
        assertTrue(shown() instanceof SecondFragment);
        // The untyped physical score field is saved as 0 when the form is left.
        assertEquals(0f, prefs("user_input").getFloat("physicalScore", -1), 0);

        pickFile(sheet);
        // The chosen file's path is saved for the next visit's last-file button.
        assertEquals(sheet.getPath(), prefs("user_input").getString("workBookPath", null));
        assertCoursesListed();

        click(R.id.fragment_second_btn_calculator_start);
        assertTrue(shown() instanceof ThreeFragment);
        assertEquals("亲爱的张三同学您好,您的成绩报告如下！", text(R.id.fragment_three_tv_welcome));
        ListView report = (ListView) activity.findViewById(R.id.fragment_three_lv_score_result);
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < report.getAdapter().getCount(); i++) {
            ScoreCalculatorResult result = (ScoreCalculatorResult) report.getAdapter().getItem(i);
            values.append(result.getName()).append('=').append(result.getValue()).append(' ');
        }
        // 10 credits, all passed: (360 + 320 + 140) / 10 - (15 - 10) * 5 = 57.
        assertEquals("总学分=10.0 总成绩=240.0 智育成绩=57.0 思想道德素质=82.0 身心素质=80.0 科技人文=81.5 ",
                values.toString());
        // 82×0.15 + 57×0.7 + 80×0.05 + 81.5×0.1 = 12.3 + 39.9 + 4 + 8.15 = 64.35, so only the
        // prefix up to 64.3 is matched.
        assertTrue(text(R.id.fragment_three_tv_comprehensive_score).startsWith(
                "思想道德素质 82.0×15% + 智育素质 57.0×70% + 身心素质 80.0×5% + 科技人文素质 81.5×10% = 64.3"));
        assertTrue(text(R.id.fragment_three_tv_not_of_pass).startsWith("恭喜你全部通过"));

        click(R.id.floating_action_btn_chart);
        assertTrue(shown() instanceof ChartFragment);
        assertEquals("图表", text(R.id.toolbar_title));
        IBarDataSet bars = ((BarChart) activity.findViewById(R.id.chat_fragment_barChat)).getData().getDataSetByIndex(0);
        assertEquals(3, bars.getEntryCount());
        // Index 1 is the second of the three bars.
        assertEquals(80f, bars.getEntryForIndex(1).getY(), 0);
        // The toolbar back button returns from the chart to the report screen.
        click(R.id.toolbar_back);
        assertTrue(shown() instanceof ThreeFragment);
    }

    @Test
    public void secondVisitUsesTheLastFileAndTheLastData() throws Exception {
        // Seeds what an earlier visit would have saved, so start finds an ID and a sheet path with
        // no typing or picking.
        prefs("user_input").edit().putString("studentID", "2017001")
                .putString("workBookPath", sheet("scores.xls").getPath()).apply();
        prefs("array_scores").edit().putString("0", "1").apply();
        start();
        assertEquals("2017001", text(R.id.fragment_first_et_student_id));
        click(R.id.fragment_first_btn_next);
        // The last-file button's label ends with the saved file's name.
        assertEquals("使用上次的文件\n\nscores.xls", text(R.id.fragment_second_btn_use_last_file));
        click(R.id.fragment_second_btn_use_last_file);
        assertCoursesListed();

        // Popping back to the form and pressing next again makes the button for reusing the data
        // just parsed visible.
        activity.getSupportFragmentManager().popBackStack();
        idle();
        click(R.id.fragment_first_btn_next);
        assertEquals(View.VISIBLE, visibility(R.id.fragment_second_btn_use_last_parse_data));
        click(R.id.fragment_second_btn_use_last_parse_data);
        assertCoursesListed();
    }

    @Test
    public void mistakesGiveTheirToasts() throws Exception {
        start();
        // Before any parse, the chart button only toasts; popBackStack then returns to the form.
        click(R.id.floating_action_btn_chart);
        assertEquals("还没有数据哦先去解析文件吧！", toast());
        activity.getSupportFragmentManager().popBackStack();
        idle();

        // The ID checks run in this order: empty, non-numeric, then a numeric ID that is absent
        // from the sheet.
        next("");
        assertEquals("请输入学号", toast());
        next("20a");
        assertEquals("请输入数字", toast());
        next("2017009");
        pickFile(sheet("scores.xlsx"));
        assertEquals("解析范围内没有该学号", toast());
        // A file manager's content: Uri, resolved to its file's path.
        final File notSheet = new File(context.getFilesDir(), "scores.txt");
        assertTrue(notSheet.createNewFile());
        Uri uri = Uri.parse("content://files/scores");
        // The fake cursor answers any column with the text file's path, so resolving the Uri
        // yields that path; close does nothing because the cursor holds nothing.
        shadowOf(context.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return notSheet.getPath();
            }

            @Override
            public void close() {
            }
        });
        pick(uri);
        // The path is saved even though the file then turns out not to be a sheet.
        assertEquals(notSheet.getPath(), prefs("user_input").getString("workBookPath", null));
        assertEquals("你选择的不是表格文件,或是不被支持的文件,请重新选择", toast());

        // An ID column past the rows' last cell fails the parse.
        prefs("settings").edit().putInt("student_id_column", 20).apply();
        pickFile(sheet("scores.xls"));
        assertEquals("解析失败", toast());
    }
}
