/*
 * Checks the toolbar menu's screens and what leaving them restores. Items are addressed by index:
 * 0 opens settings, 1 help, 2 about, 3 the feedback dialog and 4 the licence page. back asserts
 * that the toolbar back button returns to the form with the app title, the hidden back button and
 * the visible menu restored. The settings test walks through each validation toast shown on
 * leaving, then proves that the saved columns drive the parse helpers in GetDataFromExcel.
 */
package com.pelbevia.comprehensive.calculator;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.pelbevia.comprehensive.calculator.fragment.AboutFragment;
import com.pelbevia.comprehensive.calculator.fragment.BrowserFragment;
import com.pelbevia.comprehensive.calculator.fragment.FirstFragment;
import com.pelbevia.comprehensive.calculator.fragment.SettingsFragment;
import com.pelbevia.comprehensive.calculator.utils.data.GetDataFromExcel;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestBase {

    /**
     * Item 0's visibility stands for the whole menu; browser pages hide it.
     */
    private boolean menuShown() {
        return ((Toolbar) activity.findViewById(R.id.activity_com_action_bar)).getMenu().getItem(0).isVisible();
    }

    private void back() {
        click(R.id.toolbar_back);
        assertTrue(shown() instanceof FirstFragment);
        assertEquals(context.getString(R.string.app_name), text(R.id.toolbar_title));
        assertEquals(View.GONE, visibility(R.id.toolbar_back));
        assertTrue(menuShown());
    }

    private void assertPage(String title, String url) throws Exception {
        assertTrue(shown() instanceof BrowserFragment);
        assertEquals(title, text(R.id.toolbar_title));
        assertFalse(menuShown());
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.fragment_browser_web_view)).getLastLoadedUrl());
        // Strips the asset URL prefix to open the same file from assets; a first byte above 0
        // shows the file exists and is not empty.
        assertTrue(context.getAssets().open(url.substring("file:///android_asset/".length())).read() > 0);
        back();
    }

    @Test
    public void helpAndLicencePages() throws Exception {
        start();
        assertTrue(menuShown());
        menu(1);
        assertPage("帮助", "file:///android_asset/html/Help.html");
        menu(4);
        assertPage("开源代码许可", "file:///android_asset/html/OpenSourceLicense.html");
        // The form's help link opens the same page as menu item 1.
        click(R.id.fragment_first_go_to_help);
        assertPage("帮助", "file:///android_asset/html/Help.html");
    }

    @Test
    public void aboutShowsTheInstalledVersion() {
        start();
        menu(2);
        assertTrue(shown() instanceof AboutFragment);
        assertEquals("关于", text(R.id.toolbar_title));
        // Matches the version installed with the test package.
        assertEquals("版本 1.0", text(R.id.fragment_about_tv_version));
        back();
    }

    @Test
    public void feedbackOpensHelpOrQq() {
        start();
        menu(3);
        assertEquals("反馈", text(dialog(), R.id.double_btn_dg_title));
        // Yes in the feedback dialog opens the help page; no tries a chat app by its package and
        // toasts while that package isn't installed.
        click(dialog(), R.id.double_btn_dg_btn_yes);
        assertTrue(shown() instanceof BrowserFragment);
        assertEquals("帮助", text(R.id.toolbar_title));

        menu(3);
        assertEquals("继续反馈", text(dialog(), R.id.double_btn_dg_btn_no));
        click(dialog(), R.id.double_btn_dg_btn_no);
        assertEquals("请先安装QQ", toast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once the package is registered, no starts an ACTION_VIEW intent on the chat app's own
        // URI scheme.
        shadowOf(context.getPackageManager()).installPackage(qq);
        menu(3);
        click(dialog(), R.id.double_btn_dg_btn_no);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().startsWith("mqqwpa://im/chat?"));
    }

    @Test
    public void closingTellsTheAdManager() {
        start();
        controller.pause().stop().destroy();
        // Destroying the activity logs the exit call under that tag, and it must be the first
        // entry there.
        assertEquals("onAppExit", ShadowLog.getLogsForTag("SpotManager").get(0).msg);
    }

    private void leaveSettings(String toast) {
        click(R.id.toolbar_back);
        assertEquals(toast, toast());
    }

    @Test
    public void settingsSaveAtOnceOrOnLeaving() {
        start();
        menu(0);
        assertTrue(shown() instanceof SettingsFragment);
        assertEquals("设置", text(R.id.toolbar_title));
        // Tapping the row toggles the setting and saves it at once, before leaving; tapping the
        // switch itself toggles it back.
        click(R.id.settings_rl_auto_check_update);
        assertFalse(prefs("settings").getBoolean("auto_check_update", true));
        click(R.id.settings_switch_auto_check_update);
        assertTrue(prefs("settings").getBoolean("auto_check_update", false));
        back();
        assertEquals("设置成功", toast());

        // Each rejection saves nothing; the screen keeps what was typed last time.
        menu(0);
        type(R.id.fragment_settings_scores_column_et, "0");
        leaveSettings("不能输入 0, 设置无效");
        menu(0);
        type(R.id.fragment_settings_scores_column_et, "6");
        type(R.id.fragment_settings_sum_of_cloumn, "10");
        leaveSettings("总列数小于其它列, 设置无效");
        menu(0);
        type(R.id.fragment_settings_sum_of_cloumn, "13");
        type(R.id.fragment_settings_end_parse_row, "1");
        leaveSettings("解析开始行不能大于或等于解析终止行, 设置无效");
        // The first successful leave saved the defaults: score column 6, 13 columns and end row 0.
        // The three rejected leaves left them unchanged.
        assertEquals(6, prefs("settings").getInt("scores_column", 0));
        assertEquals(13, prefs("settings").getInt("sum_of_column", 0));
        assertEquals(0, prefs("settings").getInt("end_parse_row", -1));

        menu(0);
        // An empty end row is accepted, and ID, course and score columns 3, 1 and 2 all fit within
        // 13 columns.
        type(R.id.fragment_settings_end_parse_row, "");
        type(R.id.fragment_settings_student_id_column_et, "3");
        type(R.id.fragment_settings_courses_column_et, "1");
        type(R.id.fragment_settings_scores_column_et, "2");
        leaveSettings("设置成功");
        assertEquals(3, prefs("settings").getInt("student_id_column", 0));

        // With those columns the row reads course 化学 from column 1, score 66 from column 2 and ID
        // 9 from column 3. The lookup for ID 9 therefore finds the row, and both getters return
        // its values.
        List<String[]> rows = Collections.singletonList(new String[]{"化学", "66", "9", "-", "-", "-", "-", "-", "2", "-", "-", "-", "-"});
        List<Integer> found = GetDataFromExcel.getRowsForStudentID(context, rows, "9");
        assertArrayEquals(new String[]{"化学"}, GetDataFromExcel.getCourses(context, rows, "9", found));
        assertArrayEquals(new String[]{"66"}, GetDataFromExcel.getScore(context, rows, "9", found));
    }
}
