/*
 * apply is an empty hook, so calling it has no effect on the activity.
 */
package com.gardetro.mylibrary.views.backgroundlibrary;

import android.app.Activity;

/**
 * 布局背景注入入口，须在super.onCreate之前调用。本项目的背景都写在drawable资源里，没有要注入的属性
 */
public class BackgroundHelper {

    public static void apply(Activity activity) {
    }
}
