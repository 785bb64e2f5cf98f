// Stand-in for the ad SDK's JS config: keeps the key handlers put into URLs ("" until set).
package fda.jkl.iew.libs.adsbase.js.config;

public class JsConfig {
    private static volatile String key;

    public static String getKey() {
        return key == null ? "" : key;
    }

    public static void setKey(String newKey) {
        key = newKey;
    }
}
