// Stand-in for the WeChat SDK's WXAPIFactory: makes an IWXAPI that hands shares to the WeChat app as a SEND intent.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context);
    }

    private static class WXApi implements IWXAPI {
        private static final String PACKAGE = "com.tencent.mm";
        /** WeChat's own activity for posting to the timeline (moments). */
        private static final String TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        /** The app id has no use without the real SDK; registering succeeds when WeChat is installed. */
        @Override
        public boolean registerApp(String appId) {
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /** True when the installed WeChat has an activity that takes a SEND intent. */
        @Override
        public boolean isWXAppSupportAPI() {
            // The WeChat SDK decides this by comparing the installed client's supported API level,
            // not by asking for a SEND handler.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("*/*").setPackage(PACKAGE);
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        }

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            if (req == null || req.message == null || !isWXAppInstalled()) {
                return false;
            }
            WXMediaMessage message = req.message;
            // The WeChat SDK passes the request to the client through its own protocol, and the
            // client replies to the app. This stub sends a plain ACTION_SEND, drops the
            // transaction, reads only an image's file path, and no reply ever comes back.
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (req.scene == SendMessageToWX.Req.WXSceneTimeline) {
                intent.setClassName(PACKAGE, TIMELINE_UI);
            } else {
                intent.setPackage(PACKAGE);
            }
            String text = null;
            if (message.mediaObject instanceof WXTextObject) {
                text = ((WXTextObject) message.mediaObject).text;
            } else if (message.mediaObject instanceof WXWebpageObject) {
                text = join(message.description, ((WXWebpageObject) message.mediaObject).webpageUrl);
            } else if (message.mediaObject instanceof WXImageObject) {
                String path = ((WXImageObject) message.mediaObject).imagePath;
                if (path != null && new File(path).isFile()) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                }
            }
            intent.setType(intent.hasExtra(Intent.EXTRA_STREAM) ? "image/*" : "text/plain");
            if (!TextUtils.isEmpty(message.title)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
            }
            if (!TextUtils.isEmpty(text)) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        private static String join(String first, String second) {
            if (TextUtils.isEmpty(first)) {
                return second;
            }
            return TextUtils.isEmpty(second) ? first : first + " " + second;
        }
    }
}
