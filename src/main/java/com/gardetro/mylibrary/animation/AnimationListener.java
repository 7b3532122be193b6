/*
 * Callback that receives the AnimatorBuilder whose animation has ended.
 */
package com.gardetro.mylibrary.animation;

/**
 * 动画结束监听
 */
public interface AnimationListener {
    void onAnimationEnd(AnimatorBuilder animator);
}
