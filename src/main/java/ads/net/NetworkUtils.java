package ads.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class NetworkUtils {

    /**
     * "wifi" on Wi-Fi, else the active access point's name in lower case, such as "cmwap";
     * "" without a network or a name.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            String apn = info.getExtraInfo();
            return apn == null ? "" : apn.toLowerCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }
}
