// Stand-in for the ad SDK's JSON helpers: the value under name, or the default when it is missing or of another type.
package fda.jkl.iew.libs.common.util;

import org.json.JSONObject;

public class JsonUtils {

    public static String getString(JSONObject obj, String name, String def) {
        if (obj == null || !obj.has(name) || obj.isNull(name)) {
            return def;
        }
        return obj.optString(name, def);
    }

    public static int getInt(JSONObject obj, String name, int def) {
        return obj == null ? def : obj.optInt(name, def);
    }

    public static long getLong(JSONObject obj, String name, long def) {
        return obj == null ? def : obj.optLong(name, def);
    }

    public static JSONObject getJSONObject(JSONObject obj, String name, JSONObject def) {
        JSONObject value = obj == null ? null : obj.optJSONObject(name);
        return value == null ? def : value;
    }
}
