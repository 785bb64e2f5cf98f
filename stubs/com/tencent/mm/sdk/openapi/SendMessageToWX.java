// Stand-in for the WeChat SDK's SendMessageToWX: the request that IWXAPI.sendReq sends.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req {
        /** A chat with a friend or group. */
        public static final int WXSceneSession = 0;
        /** The timeline (moments). */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene = WXSceneSession;
    }
}
