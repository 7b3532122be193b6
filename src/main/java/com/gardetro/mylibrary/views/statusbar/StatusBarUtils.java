/*
 * Lays an activity out under the status bar, colours the bar or makes it transparent, and picks
 * light or dark bar icons. applyStatusBar sets the window flags, the bar colour and the content
 * root's fitsSystemWindows. It then passes the icon choice to setLightMode, which flips only the
 * light-status bit of the decor's current flags.
 */
package com.gardetro.mylibrary.views.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容延伸到状态栏下方，状态栏颜色与图标深浅可设
 */
public class StatusBarUtils {

    /**
     * @param dark      状态栏背景是否深色(深色时用白色图标，否则6.0起用深色图标)
     * @param color     tint为true时的状态栏颜色，否则状态栏透明
     * @param fitSystem 内容根布局是否为状态栏留出空间
     */
    public static void applyStatusBar(Activity activity, boolean dark, int color, boolean fitSystem, boolean tint) {
        // setStatusBarColor needs Lollipop, so older systems are left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status flag would override the colour set below, so it is cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(tint ? color : Color.TRANSPARENT);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the content frame's first child gets the setting; if no layout is set yet, this
        // step is skipped.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitSystem);
        }
        // This must run after the flags were replaced above, because that replacement dropped any
        // light-status bit.
        setLightMode(window, !dark);
    }

    /**
     * light为true时状态栏图标为深色(6.0起有效)
     */
    public static void setLightMode(Window window, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
