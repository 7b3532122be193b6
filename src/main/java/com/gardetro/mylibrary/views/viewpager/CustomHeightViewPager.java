/*
 * Fits a ViewPager's height to the page registered for its current position and lets swiping be
 * switched off. Pages are registered by position with addPageView; setCurrentPosition stores the
 * position, and onMeasure measures that page with an unbounded height, then forces the pager to
 * exactly that height. The last measured height stays in currentHeight and is reused when no page
 * is found.
 */
package com.gardetro.mylibrary.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CustomHeightViewPager extends ViewPager {
    private int currentPosition;
    private int currentHeight = 0;

    /**
     * Keyed by position; registering a position again replaces its view.
     */
    private HashMap<Integer, View> pageViews = new LinkedHashMap<>();

    private boolean scrollEnabled = true;

    public CustomHeightViewPager(Context context) {
        super(context);
    }

    public CustomHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compares the count with the position: with views at 0, 1 and 2, position 3 skips
        // measuring; with gaps, such as views at 0 and 5, position 1 passes but get returns null.
        if (pageViews.size() > currentPosition) {
            View view = pageViews.get(currentPosition);
            if (view != null) {
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                currentHeight = view.getMeasuredHeight();
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        if (pageViews.size() > currentPosition) {
            // The cast needs the parent to give LinearLayout.LayoutParams, and the height applied
            // is the one from the latest measure.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, currentHeight);
            } else {
                params.height = currentHeight;
            }
            setLayoutParams(params);
        }
    }

    public void addPageView(View view, int pos) {
        pageViews.put(pos, view);
    }

    public void setIsCanScroll(boolean canScroll) {
        this.scrollEnabled = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return scrollEnabled && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 是否禁止滑动事件消费
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return scrollEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
