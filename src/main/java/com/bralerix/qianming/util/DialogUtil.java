/*
 * Builds the untitled forward dialog and wires all six target views to one click listener, which
 * tells them apart by view id.
 */
package com.bralerix.qianming.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.bralerix.qianming.R;

public class DialogUtil {

    /**
     * Every id must exist in forward_dialog_layout; a missing one makes findViewById return null
     * and setOnClickListener throw.
     */
    private static final int[] FORWARD_TARGETS = { R.id.weixin_group_layout, R.id.sina_layout,
            R.id.qzone_layout, R.id.weixin_layout, R.id.local_image_layout, R.id.other_layout };

    /** 转发对话框：六个去处，点击交给 listener */
    public static Dialog initForwardDialog(Activity activity, View.OnClickListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.forward_dialog_layout);
        for (int id : FORWARD_TARGETS) {
            dialog.findViewById(id).setOnClickListener(listener);
        }
        return dialog;
    }
}
