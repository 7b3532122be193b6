/*
 * Builds a controller that lays out a ViewGroup's children with a fade-in and a downward slide.
 * Each child goes from transparent to opaque while moving from one own-height above its slot down
 * into place, both over 100 ms, with later children staggered after earlier ones.
 */
package com.gardetro.mylibrary.animation.layout;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class LayoutAnimations {

    /**
     * 子视图布局时的动画
     *
     * @return 动画控制器
     */
    public static LayoutAnimationController createLayoutAnimation() {
        // true makes both child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        // 透明度由0到1
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);  // 设置时长
        set.addAnimation(animation);  // 添加动画

        // x轴不变,y轴由-1(负)视图高度,到0
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // Matches the fade's 100 ms, so the set lasts 100 ms in total.
        animation.setDuration(100);  // 设置时长
        set.addAnimation(animation);  // 添加动画

        // child布局时动画效果
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(set, 0.5f);
        // child动画出现顺序
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // A delay of 0.5 times the 100 ms set gives 50 ms between children in index order. The
        // fourth child (index 3) starts at 150 ms.
        return layoutAnimationController;
    }

}
