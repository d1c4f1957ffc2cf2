/*
 * Logs exceptions at error level under one fixed tag, with their stack trace.
 */
package ads.net.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "AdSdk";

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
