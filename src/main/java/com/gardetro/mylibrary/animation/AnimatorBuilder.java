/*
 * Base for animation builders: subclasses animate the held view in start.
 */
package com.gardetro.mylibrary.animation;

import android.view.View;

/**
 * 动画构建基类，持有做动画的view
 */
public abstract class AnimatorBuilder {
    protected View view;

    public abstract void start();
}
