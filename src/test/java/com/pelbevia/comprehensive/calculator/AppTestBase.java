/*
 * Shared Robolectric harness for the app's screen tests. Each test gets the application context in
 * setUpApp, calls start to build the main activity, then drives it with click, menu and type and
 * reads it back through text, visibility, shown, prefs, toast and dialog. Each helper that clicks
 * or launches calls idle afterwards, so posted fragment transactions, animations and task results
 * land before the next assertion. writeSheet and course build the spreadsheet inputs that the
 * parse screens read.
 */
package com.pelbevia.comprehensive.calculator;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbevia.comprehensive.calculator.activity.ComprehensiveCalculator;
import com.pelbevia.comprehensive.calculator.app.appUpdate.GetDataFromCloud;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's activity as the launcher does and runs its background tasks in place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The application context, set before every test; prefs and files go through it, so values a
     * test writes before start are the ones the activity sees.
     */
    protected Context context;
    /**
     * Kept so a test can drive later lifecycle steps, such as pause, stop and destroy.
     */
    protected ActivityController<ComprehensiveCalculator> controller;
    /**
     * Null until start; every view helper without a Dialog argument reads through it.
     */
    protected ComprehensiveCalculator activity;

    @Before
    public void setUpApp() {
        context = RuntimeEnvironment.getApplication();
        // Background tasks run inline on the calling thread instead of a pool, so their work
        // finishes within the call and only what they post waits for idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // No update server unless a test starts one.
        System.setProperty(GetDataFromCloud.UPDATE_SERVER_URL, "http://localhost:1/update");
    }

    protected ComprehensiveCalculator start() {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(ComprehensiveCalculator.class).setup();
        activity = controller.get();
        // Work queued during launch, such as the update check and fragment transactions, runs
        // here.
        idle();
        return activity;
    }

    /**
     * Runs what is due, the screens' slide animations included.
     */
    protected static void idle() {
        // Advancing the paused main looper's clock by one second also runs delayed messages that
        // fall due in that window, not just those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    protected void menu(int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
    }

    protected String text(int id) {
        // Buttons extend TextView, so this also reads button labels.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * No idle here: setting text posts nothing that must run, and the click that usually follows
     * idles.
     */
    protected void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    protected Fragment shown() {
        // The container that navigation swaps, so the result is whichever fragment sits there now.
        return activity.getSupportFragmentManager().findFragmentById(R.id.ll_show_main_fragments);
    }

    protected SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Writes a score sheet of text cells, .xls or .xlsx by the file's name: a header row, then the
     * rows given.
     */
    protected static File writeSheet(File file, String[]... rows) throws Exception {
        // Only a name ending in .xls gets the older binary format; every other name, .xlsx
        // included, gets the XML format.
        try (Workbook workbook = file.getName().endsWith(".xls") ? new HSSFWorkbook() : new XSSFWorkbook();
             FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = workbook.createSheet();
            // The header takes row 0, so the given rows start at row 1.
            sheet.createRow(0).createCell(0).setCellValue("header");
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r + 1);
                for (int c = 0; c < rows[r].length; c++) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
            workbook.write(out);
        }
        return file;
    }

    /**
     * A course row in the default layout: ID, name, course, score, credit, college, major in
     * columns 1, 2, 5, 6, 9, 10, 11 of 13.
     */
    protected static String[] course(String id, String name, String course, String score, String credit) {
        // Indexes 0, 1, 4, 5, 8, 9 and 10 hold the fields, matching the 1-based columns above; "-"
        // fills the remaining cells up to 13.
        return new String[]{id, name, "-", "-", course, score, "-", "-", credit, "农学院", "农学", "-", "-"};
    }
}
