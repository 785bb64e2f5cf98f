/*
 * Static accessors for two values in the private qianming preferences file: a first-install flag
 * and an analytics counter.
 */
package com.bralerix.qianming.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.qianming.QianmingApplication;

public class SharedPreferHelper {
    private static final String PREFS_NAME = "qianming";
    private static final String KEY_FIRST_INSTALL = "first_install";
    private static final String KEY_ANALYTIES_TIMES = "analyties_times";

    private static SharedPreferences getPreferences() {
        return QianmingApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFirstInstall() {
        // Defaults to false when nothing was saved, so it reads true only after
        // saveFirstInstall(true).
        return getPreferences().getBoolean(KEY_FIRST_INSTALL, false);
    }

    public static void saveFirstInstall(boolean firstInstall) {
        // apply updates memory at once and writes to disk in the background.
        getPreferences().edit().putBoolean(KEY_FIRST_INSTALL, firstInstall).apply();
    }

    public static int getAnalytiesTimes() {
        return getPreferences().getInt(KEY_ANALYTIES_TIMES, 0);
    }

    public static void saveAnalyties(int times) {
        getPreferences().edit().putInt(KEY_ANALYTIES_TIMES, times).apply();
    }
}
