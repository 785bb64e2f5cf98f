package com.bralerix.qianming.share;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * View helpers that pick the call that the running API level has.
 */
public class ViewCompatExt {

    private ViewCompatExt() {
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroudDrawable(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
