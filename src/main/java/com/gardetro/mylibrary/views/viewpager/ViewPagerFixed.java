/*
 * A ViewPager whose swipe paging can be switched off with setIsCanScroll; while it is disabled,
 * both touch handlers return false without calling ViewPager, and an IllegalArgumentException from
 * ViewPager is printed and treated as not consumed.
 */
package com.gardetro.mylibrary.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {

    private boolean scrollEnabled = true;//默认可滑动

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return scrollEnabled && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否禁止滑动事件消费
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false without asking ViewPager leaves touch events to the child page
            // views.
            return scrollEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
