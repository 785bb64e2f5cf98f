// Stand-in for the Weibo SDK's Utility: the one helper the app calls, a fresh unique id.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
