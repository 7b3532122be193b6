/*
 * A vertical, centered tab cell with an icon above a title. It stores a normal and a selected icon
 * and text color, and switches between the two pairs each time toggle is called. setData must run
 * once, before toggle, because it both stores the pairs and adds the child views.
 */
package com.gardetro.mylibrary.views.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabView extends LinearLayout {

    private ImageView iconView;

    private TextView titleView;

    private int selectedIconRes; //selected icon

    private int normalIconRes; //normal icon

    private int selectedTextColor;

    private int normalTextColor;

    /**
     * False while the normal icon and color are shown; toggle flips it after swapping the look.
     */
    private boolean selected = false;  //default is false

    public TabView(Context context) {
        super(context);
        initViews();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // These are created here but only added as children in setData.
        iconView = new ImageView(getContext());
        titleView = new TextView(getContext());
    }

    /**
     * Adds the icon and title as children. A second call would add the same views again, which
     * Android rejects because they already have a parent.
     */
    public TabView setData(int selectedIcon, int normalIcon, String name, int selectedTextColor, int normalTextColor, int textSize) {
        this.selectedIconRes = selectedIcon;
        this.normalIconRes = normalIcon;
        this.selectedTextColor = selectedTextColor;
        this.normalTextColor = normalTextColor;

        titleView.setText(name);
        titleView.setTextColor(normalTextColor);
        titleView.setTextSize(textSize);

        iconView.setImageResource(normalIcon);

        titleView.setGravity(Gravity.CENTER_HORIZONTAL);

        addView(iconView);
        addView(titleView);

        return this;
    }

    /**
     * Applies the look opposite to the current flag, then flips the flag, so the looks alternate
     * on each call. After setData the view shows the normal pair while the flag is false.
     */
    public TabView toggle() {
        if (!selected) {
            iconView.setImageResource(selectedIconRes);
            titleView.setTextColor(selectedTextColor);
        } else {
            iconView.setImageResource(normalIconRes);
            titleView.setTextColor(normalTextColor);
        }

        invalidate();

        selected = !selected;

        return this;
    }
}
