/*
 * ViewPager whose paging can be switched off. While locked it intercepts nothing, so its children
 * still get touches. A horizontal drag longer than the touch slop that reaches this view calls the
 * listener on release.
 */
package com.bralerix.qianming.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager that can be locked; a swipe while locked asks the listener instead of paging.
 */
public class ScrollViewPager extends ViewPager {
    private boolean canScroll = true;
    private ViewPagerScrollListener viewPagerScrollListener;
    private float downX;

    public interface ViewPagerScrollListener {
        void showAlertDialog();
    }

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setViewPagerScrollListener(ViewPagerScrollListener viewPagerScrollListener) {
        this.viewPagerScrollListener = viewPagerScrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the latest down position is kept, and the up event is compared against it.
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && viewPagerScrollListener != null
                && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // Example: with a slop of 16 pixels, a down at 100 and an up at 130 differ by 30, so
            // the dialog shows; a tap does not.
            viewPagerScrollListener.showAlertDialog();
        }
        // Returning true keeps the move and up events coming after the down.
        return true;
    }
}
