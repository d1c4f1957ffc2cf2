/*
 * Opens HttpURLConnections with a user agent and timeouts, going through a fixed HTTP proxy when
 * NetworkUtils reports certain WAP network types. The user agent is built once from device build
 * fields and a channel name, then cached in a static for later calls.
 */
package ads.net;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import adsdk.lib.core.SdkStrings;

public class HttpUtils {

    private static String userAgent;

    /**
     * Only a successful format is cached. If formatting throws, "" is returned and nothing is
     * stored, so the next call tries again.
     */
    public static String getUserAgent() {
        if (userAgent == null) {
            try {
                userAgent = String.format(SdkStrings.userAgentFormat(),
                        Build.VERSION.RELEASE, Channel.getName().toLowerCase(),
                        Build.MODEL, Build.ID);
            } catch (Throwable e) {

                return "";
            }
        }
        return userAgent;
    }

    public static HttpURLConnection openConnection(Context context, String uri)
            throws IOException {
        // Uses a 5000 ms connect timeout, a 10000 ms read timeout and, because ua is null, the
        // cached default user agent.
        return openConnectionWithTimeouts(context, uri, null, 5000, 10000);
    }

    /**
     * An empty uri returns null instead of throwing, but a malformed uri still throws from new
     * URL. The connection comes back configured but not yet connected.
     */
    public static HttpURLConnection openConnectionWithTimeouts(Context context, String uri, String ua, int connectTimeout, int readTimeout) throws IOException {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        InetSocketAddress inetSocketAddress = null;

        // networkType is dereferenced by equals below, so NetworkUtils must not return null here.
        String networkType = NetworkUtils.getNetworkType(context);

        // WAP access points need the carrier proxy
        if (networkType.equals("cmwap") || networkType.equals("3gwap") || networkType.equals("uniwap")) {
            inetSocketAddress = new InetSocketAddress("10.0.0.172", 80);
        }
        // The names tested here and above differ, so at most one proxy address is chosen.
        if (networkType.equals("ctwap")) {
            inetSocketAddress = new InetSocketAddress("10.0.0.200", 80);
        }
        Proxy proxy = null;
        if (inetSocketAddress != null) {
            proxy = new Proxy(Proxy.Type.HTTP, inetSocketAddress);
        }

        URL url = new URL(uri);
        HttpURLConnection connection = (HttpURLConnection) (proxy == null ? url
                .openConnection() : url.openConnection(proxy));
        // A null or empty ua falls back to the cached default, and a supplied ua is trimmed.
        if (TextUtils.isEmpty(ua)) {
            connection.setRequestProperty("User-Agent", getUserAgent());
        } else {
            connection.setRequestProperty("User-Agent", ua.trim());
        }
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        return connection;
    }
}
