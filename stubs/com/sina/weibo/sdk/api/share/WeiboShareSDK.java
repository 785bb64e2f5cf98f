// Stand-in for the Weibo SDK's WeiboShareSDK: makes an IWeiboShareAPI that hands posts to the Weibo app as a SEND intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.exception.WeiboShareException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // The app key is ignored here, whereas the Weibo SDK uses it to identify the app to the
        // Weibo client.
        return new WeiboShareAPI(context);
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey, boolean downloadDialog) {
        // The download-dialog flag is ignored as well.
        return new WeiboShareAPI(context);
    }

    private static class WeiboShareAPI implements IWeiboShareAPI {
        private static final String PACKAGE = "com.sina.weibo";

        private final Context context;
        private IWeiboDownloadListener downloadListener;

        WeiboShareAPI(Context context) {
            this.context = context;
        }

        private PackageInfo weiboPackage() {
            try {
                return context.getPackageManager().getPackageInfo(PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean registerApp() {
            // This only checks that Weibo is installed; the SDK's registerApp also registers the
            // app key with the Weibo client.
            return isWeiboAppInstalled();
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return weiboPackage() != null;
        }

        /** The installed Weibo app's versionCode, or -1 when it is missing. */
        @Override
        public int getWeiboAppSupportAPI() {
            PackageInfo info = weiboPackage();
            return info == null ? -1 : info.versionCode;
        }

        @Override
        public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
            downloadListener = listener;
        }

        /** There is no download offer here: a missing app counts as a declined download. */
        @Override
        public boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException {
            if (!isWeiboAppInstalled()) {
                if (showDownloadDialog && downloadListener != null) {
                    downloadListener.onCancel();
                }
                throw new WeiboShareException("Weibo is not installed");
            }
            return true;
        }

        @Override
        public boolean sendRequest(BaseRequest request) {
            return send(context, request);
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            return send(activity, request);
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(BaseResponse.EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(BaseResponse.EXTRA_ERR_CODE, 0);
            response.errMsg = intent.getStringExtra(BaseResponse.EXTRA_ERR_MSG);
            handler.onResponse(response);
            return true;
        }

        private boolean send(Context from, BaseRequest request) {
            if (!isWeiboAppInstalled()) {
                return false;
            }
            // The SDK hands requests to Weibo through its own share protocol. Here a request
            // becomes a plain ACTION_SEND with text, subject or image extras, and the request's
            // transaction is not sent.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(PACKAGE);
            if (request instanceof SendMultiMessageToWeiboRequest) {
                SendMultiMessageToWeiboRequest multi = (SendMultiMessageToWeiboRequest) request;
                if (multi.multiMessage != null) {
                    put(intent, multi.multiMessage.textObject);
                    put(intent, multi.multiMessage.imageObject);
                }
            } else if (request instanceof SendMessageToWeiboRequest) {
                SendMessageToWeiboRequest single = (SendMessageToWeiboRequest) request;
                if (single.message != null) {
                    put(intent, single.message.mediaObject);
                }
            }
            intent.setType(intent.hasExtra(Intent.EXTRA_STREAM) ? "image/*" : "text/plain");
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                from.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        private void put(Intent intent, BaseMediaObject object) {
            if (object instanceof TextObject) {
                intent.putExtra(Intent.EXTRA_TEXT, ((TextObject) object).text);
            } else if (object instanceof WebpageObject) {
                WebpageObject page = (WebpageObject) object;
                String text = TextUtils.isEmpty(page.defaultText) ? page.description : page.defaultText;
                if (!TextUtils.isEmpty(page.actionUrl)) {
                    text = TextUtils.isEmpty(text) ? page.actionUrl : text + " " + page.actionUrl;
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, page.title);
                intent.putExtra(Intent.EXTRA_TEXT, text);
            } else if (object instanceof ImageObject) {
                File file = imageFile((ImageObject) object);
                if (file != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
            }
        }

        /** The image's own file, or its bytes written to a file in the cache folder. */
        private File imageFile(ImageObject image) {
            if (image.imagePath != null && new File(image.imagePath).isFile()) {
                return new File(image.imagePath);
            }
            if (image.imageData == null) {
                return null;
            }
            File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            File file = new File(dir, "weibo_share.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(image.imageData);
                return file;
            } catch (IOException e) {
                return null;
            }
        }
    }
}
