/*
 * Turns org.json failures into fallback values: parse logs the exception through LogUtils and
 * gives null, while each getter gives the caller's default for a missing key, a value of the wrong
 * type or a null object.
 */
package ads.net.util;

import org.json.JSONObject;

/**
 * JSON reads that give the caller's default instead of throwing.
 */
public class JsonUtils {

    public static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            LogUtils.logError(e);
            return null;
        }
    }

    /**
     * org.json converts where it can, so a stored "7" gives 7, while a non-numeric value throws
     * and gives defaultValue.
     */
    public static int getInt(JSONObject object, String name, int defaultValue) {
        try {
            return object.getInt(name);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(JSONObject object, String name, String defaultValue) {
        try {
            return object.getString(name);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Also yields defaultValue when the key holds a value that isn't an object.
     */
    public static JSONObject getJsonObject(JSONObject object, String name, JSONObject defaultValue) {
        try {
            return object.getJSONObject(name);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
