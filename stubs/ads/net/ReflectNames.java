package ads.net;

/**
 * Stand-in for the ad SDK's hidden names of its loaded manager. The real ones are encoded and are
 * not reproduced: each gives no name, so the callers take their own failure paths.
 */
public class ReflectNames {

    public static String managerClassName() {
        return null;
    }

    public static String instanceMethodName() {
        return null;
    }
}
