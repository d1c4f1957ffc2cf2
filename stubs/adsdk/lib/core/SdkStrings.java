package adsdk.lib.core;

/**
 * Stand-in for the ad SDK's hidden strings. The real ones are encoded and are not reproduced:
 * each gives no string, so the callers take their own failure paths.
 */
public class SdkStrings {

    public static String userAgentFormat() {
        return null;
    }
}
