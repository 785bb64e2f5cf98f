// Stand-in for the QQ SDK's Tencent: hands a QQ or QZone share to the QQ app as a SEND intent and reports to the IUiListener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class Tencent {

    private static final String PACKAGE = "com.tencent.mobileqq";
    /** Error code reported when the QQ app is missing or takes no SEND intent. */
    private static final int ERROR_NO_APP = -1;

    private final Context context;

    private Tencent(Context context) {
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    /** params: "title", "summary", "targetUrl" and "imageUrl" (one local image path). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, params.getString("imageUrl"), listener);
    }

    /** params: "title", "summary", "targetUrl" and "imageUrl" (a list of local image paths; the first is sent). */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        ArrayList<String> images = params.getStringArrayList("imageUrl");
        share(activity, params, images == null || images.isEmpty() ? null : images.get(0), listener);
    }

    private void share(Activity activity, Bundle params, String imagePath, IUiListener listener) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(ERROR_NO_APP, "QQ is not installed", PACKAGE));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(PACKAGE);
        String title = params.getString("title");
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, params.getString("summary"), params.getString("targetUrl")}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        if (imagePath != null && new File(imagePath).isFile()) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            intent.setType("image/*");
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(ERROR_NO_APP, e.getMessage(), PACKAGE));
            return;
        }
        listener.onComplete(intent);
    }
}
