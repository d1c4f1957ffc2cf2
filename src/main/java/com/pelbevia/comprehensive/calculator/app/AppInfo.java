package com.pelbevia.comprehensive.calculator.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {

    /**
     * The installed version name from the manifest, or "" if the package can't be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
