/*
 * TwoWayView forced to scroll horizontally.
 */
package com.bralerix.qianming.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.lucasr.twowayview.TwoWayView;

/** 横向滚动的列表（AdapterView&lt;ListAdapter&gt;） */
public class HorizontalListView extends TwoWayView {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so this overrides any orientation given in the layout XML.
        setOrientation(Orientation.HORIZONTAL);
    }
}
