/*
 * Horizontal strip of equal-width TabView children with a gray line along its top edge. addTab
 * appends tabs in order, and each tab remembers its own position. Clicking a tab toggles the
 * previously selected tab back to normal, toggles the clicked tab to selected, updates
 * selectedIndex and then calls the listener. selectTab changes the selection from code without
 * calling the listener.
 */
package com.gardetro.mylibrary.views.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabBar extends LinearLayout {

    private OnTabSelectedListener listener;

    /**
     * Number of tabs added so far, which is also the position the next tab gets.
     */
    private int count = 0;

    /**
     * Position of the tab currently shown as selected; its TabView is the one whose flag is true.
     */
    private int selectedIndex = 0;

    public TabBar(Context context) {
        super(context);
        init();
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        setOrientation(HORIZONTAL);

        LineDrawable drawable = new LineDrawable();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }

        // Reset after the background is set, since setting a background can change the view's
        // padding to the drawable's own padding.
        setPadding(0, 0, 0, 0);
    }

    public TabBar addTab(int selectedIcon, int normalIcon, String name, int selectedTextColor, int normalTextColor, int textSize) {
        TabView tabView = new TabView(getContext())
                .setData(selectedIcon, normalIcon, name, selectedTextColor, normalTextColor, textSize);

        // Captured as final so each click listener reports the position its tab had when added;
        // for example, the third tab always reports 2.
        final int index = count;
        count++;

        // Zero width with weight 1 makes all tabs split the bar's width equally.
        LayoutParams params = new LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        tabView.setLayoutParams(params);

        addView(tabView);

        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old tab is deselected before the clicked one is selected. Clicking the
                // already selected tab toggles it twice, so it stays selected and the listener
                // still fires.
                TabView currentTab = (TabView) getChildAt(selectedIndex);
                currentTab.toggle();

                selectedIndex = index;
                TabView clickTab = (TabView) v;
                clickTab.toggle();

                if (listener != null) {
                    listener.onTabSelected(index);
                }
            }
        });

        // Only the first tab starts selected, matching selectedIndex's initial 0.
        if (index == 0) {  //default first show
            tabView.toggle();
        }

        return this;
    }

    /**
     * If position has no child, getChildAt returns null and toggle throws. The catch swallows this
     * before selectedIndex changes, so the selection stays as it was.
     */
    public void selectTab(int position) {
        if (position == selectedIndex) {
            return;
        }

        try {
            TabView currentTab = (TabView) getChildAt(position);
            currentTab.toggle();
            TabView preTab = (TabView) getChildAt(selectedIndex);
            preTab.toggle();
            selectedIndex = position;
        } catch (Exception e) {

        }
    }

    public TabBar setOnTabSelectedListener(OnTabSelectedListener l) {
        this.listener = l;
        return this;
    }

    /**
     * Draws a hairline gray line across the top edge, since the paint's stroke width defaults to
     * 0. Alpha and color filter calls have no effect.
     */
    class LineDrawable extends Drawable {
        private Paint paint;

        public LineDrawable() {
            paint = new Paint();
            paint.setColor(Color.GRAY);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawLine(0, 0, canvas.getWidth(), 0, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }
}
