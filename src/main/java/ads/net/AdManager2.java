/*
 * Keeps one process-wide instance that stores ad listener callbacks and, once the SDK
 * configuration allows it, passes its Handler to a class found by reflection so that class can
 * post messages back through it. The setters can be called at any time and only store references
 * in package-visible fields, where the ListenerCallback built around this instance can read them.
 * The handoff exists only after init succeeds.
 */
package ads.net;

import android.content.Context;
import android.os.Handler;

import ads.net.util.AppUtils;
import adsdk.lib.core.nm.bn.BannerViewListener;
import adsdk.lib.core.nm.sp.SpotListener;
import adsdk.lib.core.nm.sp.SpotRequestListener;
import adsdk.lib.core.nm.vdo.VideoAdListener;
import adsdk.lib.core.nm.vdo.VideoAdRequestListener;

public class AdManager2 {

    private static AdManager2 instance;
    /**
     * Handler(Callback) binds to the current thread's Looper, so the first getInstance call must
     * come from a thread that has one, or construction throws.
     */
    private Handler handler = new Handler(new ListenerCallback(this));

    SpotListener spotListener;
    SpotRequestListener spotRequestListener;

    BannerViewListener bannerViewListener;

    VideoAdListener videoAdListener;
    VideoAdRequestListener videoAdRequestListener;

    /**
     * Set only after the handler handoff completes. It stays false when a config check returns
     * early, so a later init call runs the checks again.
     */
    private boolean initialized;

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        if (!SdkConfig.getInstance(context).isAvailable()) {
            return;
        }
        if (!SdkConfig.getInstance(context).isEnabled()) {
            return;
        }
        // If the class is missing, loadClass returns null and the following getName throws. That
        // error and any other reflection failure reach the catch, which leaves initialized false
        // so init can be retried.
        try {
            // Hands the handler to the dynamically loaded manager class
            String managerClassName = AppUtils.getPackagePrefix(context) + ReflectNames.managerClassName();
            Class managerClass = ReflectUtils.loadClass(managerClassName);
            String instanceMethodName = ReflectNames.instanceMethodName();
            Object managerInstance = ReflectUtils
                    .invokeStaticMethod(managerClass.getName(), instanceMethodName,
                            null, null);
            // invokeMethod looks through the class and its superclasses for a method named "a"
            // that takes one Handler, then calls it on the object returned by the static lookup.
            ReflectUtils
                    .invokeMethod(managerClass, "a",
                            new Class[]{Handler.class}, managerInstance,
                            new Object[]{handler});
            initialized = true;
        } catch (Throwable e) {
            initialized = false;
        }

    }

    public void setBannerViewListener(BannerViewListener bannerViewListener) {
        this.bannerViewListener = bannerViewListener;
    }

    public void setSpotListener(SpotListener spotListener) {
        this.spotListener = spotListener;
    }

    public void setSpotRequestListener(SpotRequestListener spotRequestListener) {
        this.spotRequestListener = spotRequestListener;
    }

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public void setVideoAdRequestListener(VideoAdRequestListener videoAdRequestListener) {
        this.videoAdRequestListener = videoAdRequestListener;
    }

}
