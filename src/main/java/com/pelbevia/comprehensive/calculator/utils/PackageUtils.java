/*
 * Holds static helpers for Android screens: a press-twice-to-quit gate, a check for whether a
 * package is installed, launching a named activity in another package, and opening the system
 * developer options. The only shared state is the static isExit flag. exitByTwoClick sets it and a
 * timer clears it, so a second call counts as confirmation only inside that window.
 */
package com.pelbevia.comprehensive.calculator.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class PackageUtils {
    /**
     * Shared by every caller, and true only during the two seconds after a first press.
     */
    private static Boolean isExit = false;

    /**
     * 判断程序是否点击两次退出主程序
     *
     * @param activity 程序的Activity
     */
    public static void exitByTwoClick(Activity activity) {
        if (!isExit) {
            isExit = true;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            // The task runs on the Timer's own thread after 2000 ms and re-arms the first-press
            // branch, so a second press must come before then to reach the else branch.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            activity.finish();
            // Ends the whole process after finishing the activity, not just this screen.
            System.exit(0);
        }
    }

    /**
     * isAppInstalled(检测应用是否安装)
     *
     * @param context     上下文
     * @param packageName 包名
     * @return true 安装      false 未安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException when no package has this name, and that
            // exception is the only signal used, so the returned info is ignored.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }

        return installed;
    }

    /**
     * 打开应用的Activity
     *
     * @param context     上下文
     * @param packageName 应用的包名
     * @param className   应用Activity的名字
     */
    public static void openPackageActivity(Context context, String packageName, String className) {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(packageName, className);
        // Starting an activity from a Context that is not an Activity needs a new task flag, so
        // this flag lets callers pass any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);
        context.startActivity(intent);
    }

    public static void startDevelopmentActivity(Context context) {
        try {
            // Tries three intents in turn, and each fallback runs only if the previous
            // startActivity threw. If all three fail, the error is only printed and the caller
            // gets no signal.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                ComponentName comp = new ComponentName("com.android.settings",
                        "com.android.settings.Development.settings");
                Intent mIntent = new Intent();
                mIntent.setComponent(comp);
                mIntent.setAction("android.intent.action.View");
                context.startActivity(mIntent);
            } catch (Exception e1) {
                try {
                    Intent mIntent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                    context.startActivity(mIntent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
