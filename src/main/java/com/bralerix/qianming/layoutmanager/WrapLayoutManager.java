package com.bralerix.qianming.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView that wraps its content (LinearLayoutManager measures itself).
 */
public class WrapLayoutManager extends LinearLayoutManager {

    public WrapLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
