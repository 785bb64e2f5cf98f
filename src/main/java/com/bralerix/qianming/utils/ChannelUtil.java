/*
 * Reads the channel name from the app manifest's meta-data and hands it to the Umeng analytics
 * config.
 */
package com.bralerix.qianming.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.AnalyticsConfig;

public class ChannelUtil {
    /** 渠道名所在的 manifest meta-data */
    public static final String CHANNEL_KEY = "UMENG_CHANNEL";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString(CHANNEL_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null when the package lookup fails, the manifest has no meta-data, or the key is
        // absent; umengConfig passes that null on.
        return null;
    }

    /** 友盟统计使用 manifest 中的渠道 */
    public static void umengConfig(Context context) {
        AnalyticsConfig.setChannel(getChannel(context));
    }
}
