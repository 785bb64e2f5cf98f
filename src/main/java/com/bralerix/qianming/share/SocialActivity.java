/*
 * Publishes one ShareWindow message to Weibo and reports the result. On a fresh start it registers
 * with the Weibo client and reads the "type", "description", "targetUrl" and "imagePath" extras
 * written by ShareWindow.share2SINA. It then builds the matching message object and sends it. When
 * the client returns, onNewIntent or a recreated instance passes the intent to
 * handleWeiboResponse, which calls onResponse to show a toast and finish.
 */
package com.bralerix.qianming.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.bralerix.qianming.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

/**
 * 微博新浪
 */
public class SocialActivity extends AppCompatActivity implements IWeiboHandler.Response {
    /**
     * 微博分享接口实例
     */
    private IWeiboShareAPI mWeiboShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY", false);

        // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();

        // A saved state means this instance is being recreated after leaving for the Weibo client,
        // so the intent is handled as a response; the message is built and sent only when
        // savedInstanceState is null, which keeps it from being sent again.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                ShareWindow.ContentType type = (ShareWindow.ContentType) intent.getSerializableExtra("type");
                String description = intent.getStringExtra("description");
                WeiboMessage weiboMessage = new WeiboMessage();

                // A missing type extra falls back to TEXT, so the switch below always has a value
                // to branch on.
                if (type == null) {
                    type = ShareWindow.ContentType.TEXT;
                }
                switch (type) {
                    case TEXT:
                        TextObject textObject = new TextObject();
                        textObject.text = description;
                        weiboMessage.mediaObject = textObject;
                        break;
                    case WEB:
                        WebpageObject webPageObject = new WebpageObject();
                        // A fresh GUID is generated for each share to identify this web page
                        // object.
                        webPageObject.identify = Utility.generateGUID();
                        webPageObject.title = getResources().getString(R.string.app_name);
                        webPageObject.description = description;
                        String targetUrl = intent.getStringExtra("targetUrl");
                        // actionUrl is left unset when no URL was passed.
                        if (targetUrl != null) {
                            webPageObject.actionUrl = targetUrl;
                        }


                        // The launcher icon becomes the thumbnail. A drawable that is not a
                        // BitmapDrawable is drawn into an ARGB_8888 bitmap at its intrinsic size.
                        Drawable mDrawable = getResources().getDrawable(R.mipmap.ic_launcher);
                        if (mDrawable instanceof BitmapDrawable) {
                            webPageObject.setThumbImage(((BitmapDrawable) mDrawable).getBitmap());
                        } else {
                            Bitmap bitmap = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            mDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            mDrawable.draw(canvas);
                            webPageObject.setThumbImage(bitmap);
                        }
                        webPageObject.defaultText = description;
                        weiboMessage.mediaObject = webPageObject;
                        break;
                    case IMAGE:
                        String path = intent.getStringExtra("imagePath");
                        if (path != null) {
                            // 微博客户端支持的 API 版本足够时，使用图文多消息分享
                            if (mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351) {
                                WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
                                ImageObject imageObject = new ImageObject();
                                TextObject textobj = new TextObject();

                                imageObject.imagePath = path;
                                textobj.text = description;

                                weiboMultiMessage.imageObject = imageObject;
                                weiboMultiMessage.textObject = textobj;
                                SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.multiMessage = weiboMultiMessage;
                                mWeiboShareAPI.sendRequest(this, req);
                                // Returns early so that the single-message request below is not
                                // also sent.
                                return;
                            }

                            // On this path the image is sent alone, without the description text.
                            ImageObject imageObject = new ImageObject();
                            imageObject.imagePath = path;
                            weiboMessage.mediaObject = imageObject;
                        } else {
                            Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
                            // nothing to share: send no request
                            finish();
                            return;
                        }
                        break;
                    case APP:
                        TextObject appTextObject = new TextObject();
                        appTextObject.text = description;
                        weiboMessage.mediaObject = appTextObject;
                        break;
                    default:
                        break;
                }
                // TEXT, WEB, APP and the single-image IMAGE path all end here with one request
                // tagged by the current time in milliseconds.
                SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.message = weiboMessage;
                mWeiboShareAPI.sendRequest(this, request);
            } else {
                Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Receives the Weibo client's result when this activity is brought back rather than recreated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * Any other code shows no toast, but the activity still finishes, so every response closes
     * this screen.
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // 0 成功，1 取消，2 失败
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(this, "成功分享", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
                break;
        }
        this.finish();
    }
}
