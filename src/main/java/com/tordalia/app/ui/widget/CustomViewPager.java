/*
 * Both touch hooks check pagingEnabled first, so while it is false the base ViewPager never
 * receives touches and swipes do nothing. setCurrentItem still changes pages. snapToScreen and
 * getCurrentScreen simply pass through to the base calls.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; code still moves its pages.
 */
public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here lets child views keep the gesture instead of the pager claiming it.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void snapToScreen(int screen) {
        setCurrentItem(screen);
    }

    public int getCurrentScreen() {
        return getCurrentItem();
    }
}
