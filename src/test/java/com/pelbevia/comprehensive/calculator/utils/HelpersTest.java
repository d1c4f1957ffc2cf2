/*
 * Exercises the small helpers one at a time on a bare Activity or the application context. These
 * are the press-twice exit in PackageUtils, package lookups and intent launches, the bottom
 * two-button dialog, DataCalculate's list height, and CustomFonts' kept typeface. None of these
 * tests calls start, so the app's main activity is never launched.
 */
package com.pelbevia.comprehensive.calculator.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevia.comprehensive.calculator.AppTestBase;
import com.pelbevia.comprehensive.calculator.R;
import com.pelbevia.comprehensive.calculator.utils.view.CustomFonts;
import com.pelbevia.comprehensive.calculator.widget.dialog.CustomViewDialog;
import com.pelbevia.comprehensive.calculator.widget.listview.DataCalculate;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTestBase {

    @Test
    public void exitNeedsTwoPresses() {
        // A plain activity avoids the app's launch work.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageUtils.exitByTwoClick(activity);
        assertEquals("再按一次退出程序", toast());
        assertFalse(activity.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // The second press calls System.exit(0). This manager turns the exit into a
        // SecurityException and permits every other check, so the previous manager can be put
        // back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            PackageUtils.exitByTwoClick(activity);
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The activity is finished before the exit call.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void packagesAndTheirActivities() {
        assertTrue(PackageUtils.isAppInstalled(context, context.getPackageName()));
        assertFalse(PackageUtils.isAppInstalled(context, "com.example.none"));

        // The intent names the component and carries FLAG_ACTIVITY_NEW_TASK, which starting from a
        // non-activity context requires.
        PackageUtils.openPackageActivity(context, "com.example.app", "com.example.app.Main");
        Intent open = shadowOf((Application) context).getNextStartedActivity();
        assertEquals("com.example.app.Main", open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Each intent that can't be started gives way to the next.
        final List<String> tried = new ArrayList<>();
        // Every launch fails here, so all three actions are tried in order, and the method must
        // return without rethrowing the last failure.
        PackageUtils.startDevelopmentActivity(new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                tried.add(intent.getAction());
                throw new ActivityNotFoundException();
            }
        });
        assertEquals(Arrays.asList(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, "android.intent.action.View",
                "com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS"), tried);
    }

    @Test
    public void bottomDialogShowsItsTextsAndPassesTheClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomViewDialog.doubleButtonBottomDialog dialog = new CustomViewDialog.doubleButtonBottomDialog(activity);
        final List<View> clicked = new ArrayList<>();
        // The listener receives the pressed button's view; pressing no also dismisses the dialog.
        dialog.setOnDoubleButtonBottomItemClickListener((d, view) -> clicked.add(view));
        dialog.showDialog(activity, "标题", "内容", "好", "不", R.color.colorAccent);
        assertEquals("标题", text(dialog, R.id.double_btn_dg_title));
        assertEquals(activity.getColor(R.color.colorAccent),
                ((TextView) dialog.findViewById(R.id.double_btn_dg_title)).getCurrentTextColor());
        assertEquals("内容", text(dialog, R.id.double_btn_dg_message));
        assertEquals("不", text(dialog, R.id.double_btn_dg_btn_no));
        click(dialog, R.id.double_btn_dg_btn_no);
        assertFalse(dialog.isShowing());
        assertEquals(R.id.double_btn_dg_btn_no, clicked.get(0).getId());
    }

    @Test
    public void listHeightIsTheRowsAndTheDividersBetween() {
        ListView listView = new ListView(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(100, 5));
        // With no adapter, the height stays as set, at 5.
        DataCalculate.setListViewHeightBaseOnChildren(listView);
        assertEquals(5, listView.getLayoutParams().height);

        listView.setAdapter(new ArrayAdapter<String>(context, 0, Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(getContext());
                row.setMinimumHeight(100);
                return row;
            }
        });
        listView.setDividerHeight(2);
        DataCalculate.setListViewHeightBaseOnChildren(listView);
        // Three rows of 100 plus two dividers of 2 between them: 300 + 4 = 304.
        assertEquals(304, listView.getLayoutParams().height);
    }

    @Test
    public void firstFontIsKept() {
        Typeface font = CustomFonts.setFont(context, "DejaVuSans.ttf");
        assertNotNull(font);
        // A second call returns the first typeface even though this asset doesn't exist.
        assertSame(font, CustomFonts.setFont(context, "none.ttf"));
    }
}
