/*
 * Sends a share request through the Tencent SDK to either QQ or QZone. Callers chain Builder
 * setters and finish with share(activity), which packs title, summary, target link, request type
 * and image into a Bundle. The chosen type then decides between shareToQQ and shareToQzone. Each
 * share call creates its Tencent instance anew from Constants.QQ_APP_KEY.
 */
package com.bralerix.qianming.share;

import android.app.Activity;
import android.os.Bundle;

import com.bralerix.qianming.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * QQ / QQ空间分享：把参数放进 Bundle 交给 Tencent
 */
public class QQSDKShare {

    public enum QQSDKType {
        SHARE_TO_QQ, SHARE_TO_QZONE
    }

    /**
     * Private so the class serves only as a namespace for Builder and the type enum.
     */
    private QQSDKShare() {
    }

    public static class Builder {
        /**
         * Defaults are QQ as destination and request type 1; other fields stay null unless set.
         */
        private QQSDKType qqSDKType = QQSDKType.SHARE_TO_QQ;
        private int shareType = 1;
        private String imageUrl;
        private String targetUrl;
        private String title;
        private String summary;
        private IUiListener listener;

        public Builder setQQSDKType(QQSDKType qqSDKType) {
            this.qqSDKType = qqSDKType;
            return this;
        }

        /**
         * The request type: 1 a link with text, 5 an image alone (QQ only).
         */
        public Builder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        /**
         * A local image path, or null for none.
         */
        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder setIUiListener(IUiListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Same keys as ForwardUtil.forwardQZone. QZone takes the image as a list, QQ as one path.
         */
        public void share(Activity activity) {
            Bundle params = new Bundle();
            // The request type is sent as an int under req_type, and any value passes through
            // unchecked.
            params.putInt("req_type", shareType);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            Tencent tencent = Tencent.createInstance(Constants.QQ_APP_KEY, activity);
            if (qqSDKType == QQSDKType.SHARE_TO_QZONE) {
                // QZone always gets a list, which is empty when no image path was set.
                ArrayList<String> imageUrls = new ArrayList<String>();
                if (imageUrl != null) {
                    imageUrls.add(imageUrl);
                }
                params.putStringArrayList("imageUrl", imageUrls);
                tencent.shareToQzone(activity, params, listener);
            } else {
                // QQ receives a single string, which is null when no image was set.
                params.putString("imageUrl", imageUrl);
                tencent.shareToQQ(activity, params, listener);
            }
        }
    }
}
