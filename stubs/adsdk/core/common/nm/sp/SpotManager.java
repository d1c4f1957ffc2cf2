package adsdk.core.common.nm.sp;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad service's spot (interstitial) ad manager. It shows no ads; it only notes
 * that the app told it it is exiting.
 */
public class SpotManager {
    private static SpotManager instance;

    public static synchronized SpotManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpotManager();
        }
        return instance;
    }

    public void onAppExit() {
        Log.i("SpotManager", "onAppExit");
    }
}
