package ads.net.util;

import android.content.Context;

public class AppUtils {

    /**
     * The installed version code, or 0 if the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogUtils.logError(e);
            return 0;
        }
    }

    /**
     * This app's package name with a trailing dot, the start of the names of its own classes.
     */
    public static String getPackagePrefix(Context context) {
        return context.getPackageName() + ".";
    }
}
