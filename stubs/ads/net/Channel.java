package ads.net;

/**
 * Stand-in for the ad SDK's distribution channel, which the ad service assigns: one fixed name.
 */
public class Channel {

    public static String getName() {
        return "Default";
    }
}
