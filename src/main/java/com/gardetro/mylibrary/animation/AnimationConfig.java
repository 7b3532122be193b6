/*
 * Configuration contract for a property animation; the setters return an AnimatorBuilder so calls
 * can be chained before buildAnimatorSet.
 */
package com.gardetro.mylibrary.animation;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

/**
 * 可配置的属性动画
 */
public interface AnimationConfig {
    AnimatorBuilder setDuration(long duration);

    AnimatorBuilder setInterpolator(TimeInterpolator interpolator);

    AnimatorBuilder setListener(AnimationListener listener);

    long getDuration();

    AnimatorSet buildAnimatorSet();
}
