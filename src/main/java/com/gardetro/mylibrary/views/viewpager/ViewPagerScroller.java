/*
 * A Scroller that replaces any requested scroll duration with one fixed value, 2000 milliseconds
 * unless setDuration changes it. injectInto uses reflection to store this instance in a
 * ViewPager's private mScroller field, after which that pager's page-change animations run through
 * these startScroll overrides.
 */
package com.gardetro.mylibrary.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * @描述 ViewPager的Scroller类，用于控制页面滑动过渡时间
 */

public class ViewPagerScroller extends Scroller {

    private int duration = 2000;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * 设置滑动过渡时间
     */
    public void setDuration(int duration) {

        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int durationTime) {
        // The durationTime argument is ignored, so a request for 600 still scrolls over the stored
        // duration.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }


    /**
     * 注入
     */
    public void injectInto(ViewPager viewpager) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // Any failure, such as the field not being found, is printed and leaves the pager's
            // own scroller in place.
            scrollerField.set(viewpager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
