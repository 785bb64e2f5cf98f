/*
 * A single main-looper Handler lets any thread run a Runnable on the main thread after delayMillis
 * milliseconds.
 */
package com.bralerix.qianming.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post2Main(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
