package adsdk.lib.core.nm.sp;

/**
 * Stand-in for the ad SDK's listener type, which AdManager2 only holds; no ad service calls it.
 */
public interface SpotRequestListener {
}
