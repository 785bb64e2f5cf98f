// Stand-in for the ad SDK's auth helper: the auth config is the app's own preferences file "fda_auth".
package fda.jkl.iew.os.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthHelper {
    public static final String PREFS_NAME = "fda_auth";

    public static SharedPreferences getConfig(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
