package ads.net;

import android.content.Context;

/**
 * Stand-in for the ad service's configuration: it reports the SDK available and enabled, so
 * AdManager2.init goes on to load the manager class.
 */
public class SdkConfig {
    private static SdkConfig instance;

    public static synchronized SdkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }
}
