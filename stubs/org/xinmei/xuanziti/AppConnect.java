// Stand-in for the AppConnect pop-up ad SDK: there are no ads, so every call does nothing.
package org.xinmei.xuanziti;

import android.content.Context;

public class AppConnect {
    private static final AppConnect INSTANCE = new AppConnect();

    public static AppConnect getInstance(Context context) {
        return INSTANCE;
    }

    public void initPopAd(Context context) {
    }

    public void showPopAd(Context context) {
    }

    public void close() {
    }
}
