// Stand-in for the ad SDK's key resolver: the key stored in the auth config, else the fallback.
package fda.jkl.iew.os.auth.key;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyResolver {
    public static final String KEY_NAME = "key";

    public static String resolve(Context context, SharedPreferences config, String fallback) {
        return config == null ? fallback : config.getString(KEY_NAME, fallback);
    }
}
