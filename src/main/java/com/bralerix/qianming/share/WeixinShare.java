/*
 * Builds a WeChat media message and sends it through the shared QianmingApplication.iwxapi
 * instance, which must be set before share runs. Callers chain Builder setters for content type,
 * text, link or image path, thumbnail and destination, then call share. The builder keeps its
 * values, so calling share again sends the same content under a new transaction id.
 */
package com.bralerix.qianming.share;

import android.graphics.Bitmap;

import com.bralerix.qianming.QianmingApplication;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享：通过 QianmingApplication.iwxapi 发送到好友或朋友圈
 */
public class WeixinShare {

    public enum Type {
        TEXT, WEBPAGE, IMAGE
    }

    /**
     * Where the image comes from. LOCATION is a file path on the device.
     */
    public enum ImageType {
        LOCATION
    }

    /**
     * Private, so only Builder and the enums are used.
     */
    private WeixinShare() {
    }

    public static class Builder {
        /**
         * Defaults are TEXT content, LOCATION images and sending to a chat; everything else stays
         * null.
         */
        private Type type = Type.TEXT;
        private ImageType imageType = ImageType.LOCATION;
        private String title;
        private String description;
        private String pageUrl;
        private String imagePath;
        private boolean toFriends = true;
        private Bitmap thumbBitmap;

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public Builder setImageType(ImageType imageType) {
            this.imageType = imageType;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        /**
         * true sends to a chat (session), false to the timeline (moments).
         */
        public Builder setToFriends(boolean toFriends) {
            this.toFriends = toFriends;
            return this;
        }

        public Builder setThumbBitmap(Bitmap thumbBitmap) {
            this.thumbBitmap = thumbBitmap;
            return this;
        }

        public void share() {
            WXMediaMessage message = new WXMediaMessage();
            message.title = title;
            message.description = description;
            if (type == Type.WEBPAGE) {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = pageUrl;
                message.mediaObject = webpageObject;
            } else if (type == Type.IMAGE && imageType == ImageType.LOCATION) {
                WXImageObject imageObject = new WXImageObject();
                imageObject.imagePath = imagePath;
                message.mediaObject = imageObject;
            } else {
                // The text fallback carries the title, not the description; the description
                // travels only in the message field set above.
                WXTextObject textObject = new WXTextObject();
                textObject.text = title;
                message.mediaObject = textObject;
            }
            // The thumbnail is optional; without one, no thumb data is attached.
            if (thumbBitmap != null) {
                message.setThumbImage(thumbBitmap);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A web page share gets a transaction such as WEBPAGE followed by the current
            // milliseconds, so two shares of one type differ unless they are made in the same
            // millisecond.
            req.transaction = type.name() + System.currentTimeMillis();
            req.message = message;
            req.scene = toFriends ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            QianmingApplication.iwxapi.sendReq(req);
        }
    }
}
