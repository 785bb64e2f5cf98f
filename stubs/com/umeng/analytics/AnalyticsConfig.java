// Stand-in for Umeng analytics' AnalyticsConfig: keeps the channel that the app reports under; sends nothing.
package com.umeng.analytics;

public class AnalyticsConfig {
    private static String channel;

    public static void setChannel(String channel) {
        AnalyticsConfig.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }
}
