/*
 * Groups connectivity checks under the nested NetWork class, which reads the active network from
 * ConnectivityManager.
 */
package com.pelbevia.comprehensive.calculator.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Internet {

    public static class NetWork {

        /**
         * Whether the active network is a connected Wi-Fi network.
         */
        public static boolean isWifiConnected(Context context) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // All three conditions must hold: no active network gives false, and so does a Wi-Fi
            // network that is still connecting.
            return networkInfo != null && networkInfo.isConnected()
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }
}
