// Stand-in for JPTabBar: a row of tabs (icon over title) built from the @Titles/@NorIcons/@SeleIcons fields of its Activity.
package com.jpeng.jptabbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jpeng.jptabbar.animate.AnimationType;
import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.lang.reflect.Field;

public class JPTabBar extends LinearLayout {
    private String[] titles = {};
    private int[] normalIcons;
    private int[] selectedIcons;
    private ViewPager pager;
    private OnTabSelectListener listener;
    private AnimationType animation;
    private int selected = -1;

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        readTabs();
        for (int i = 0; i < titles.length; i++) {
            addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (titles.length > 0) showSelected(0);
    }

    private void readTabs() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) return;
        try {
            for (Field field : context.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(Titles.class)) titles = (String[]) field.get(context);
                if (field.isAnnotationPresent(NorIcons.class)) normalIcons = (int[]) field.get(context);
                if (field.isAnnotationPresent(SeleIcons.class)) selectedIcons = (int[]) field.get(context);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private View createTab(final int index) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.addView(new ImageView(getContext()));
        TextView title = new TextView(getContext());
        title.setText(titles[index]);
        title.setGravity(Gravity.CENTER);
        tab.addView(title);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener.onInterruptSelect(index)) return;
                select(index);
            }
        });
        return tab;
    }

    private void select(int index) {
        showSelected(index);
        if (pager != null) pager.setCurrentItem(index, false);
        if (listener != null) listener.onTabSelect(index);
    }

    private void showSelected(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            int[] icons = i == index ? selectedIcons : normalIcons;
            if (icons != null && i < icons.length) icon.setImageResource(icons[i]);
            ((TextView) tab.getChildAt(1)).setTextColor(i == index ? 0xff333333 : 0xff999999);
            tab.setSelected(i == index);
            // Only SCALE2 animates in this stub, and any other type selects the tab without
            // motion; the library gives each animation type its own motion.
            if (i == index && animation == AnimationType.SCALE2) {
                icon.setScaleX(0.7f);
                icon.setScaleY(0.7f);
                icon.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }
        }
    }

    public void setContainer(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selected) select(position);
            }
        });
    }

    public void setAnimation(AnimationType animation) {
        this.animation = animation;
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
