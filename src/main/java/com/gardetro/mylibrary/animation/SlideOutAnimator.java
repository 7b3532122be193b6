/*
 * Slides a view from where it stands to just outside one edge, then hides it and plays the same
 * animator in reverse to bring the hidden view back. The configuration fields and chained setters
 * match the slide-in builder, and buildAnimatorSet reads them when called. The ObjectAnimator is
 * kept in a field because the set's end callback reverses it after making the view invisible. The
 * listener is notified right after that reverse starts, not after it completes.
 */
package com.gardetro.mylibrary.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public class SlideOutAnimator extends AnimatorBuilder implements AnimationConfig{
    /**
     * A field rather than a local so the end callback can reverse it; each build replaces it.
     */
    ValueAnimator animator;
    // 方向: 1左 2右 3上 4下
    int direction;
    TimeInterpolator interpolator;
    long duration;
    AnimationListener listener;

    /**
     * The interface setters delegate to the with... methods, so both write the same fields.
     */
    @Override
    public AnimatorBuilder setDuration(long duration) {
        return withDuration(duration);
    }

    @Override
    public AnimatorBuilder setInterpolator(TimeInterpolator interpolator) {
        return withInterpolator(interpolator);
    }

    @Override
    public AnimatorBuilder setListener(AnimationListener listener) {
        return withListener(listener);
    }

    /**
     * The view field comes from the superclass; defaults are direction 1 (to the left) and 500 ms.
     */
    public SlideOutAnimator(View view) {
        this.view = view;
        direction = 1;
        interpolator = new AccelerateDecelerateInterpolator();
        duration = 500;
        listener = null;
    }

    /**
     * 滑动出场
     */
    @Override
    public void start() {
        // Each call builds a new set and a new animator, reading the current screen position.
        buildAnimatorSet().start();
    }

    @Override
    public AnimatorSet buildAnimatorSet() {
        // 设置view所有祖宗的的ClipChild属性为false
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup root = (ViewGroup) view.getRootView();
        // Clipping is turned off on every ancestor up to the root, so the view stays drawn as it
        // leaves its parent's bounds.
        while (!parent.equals(root)) {
            parent.setClipChildren(false);
            parent = (ViewGroup) parent.getParent();
        }
        root.setClipChildren(false);  // 设置根view的ClipChild属性为false

        // 获取view的屏幕坐标
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        switch (direction) {
            // Only an end value is given, so the start value is read from the view when the
            // animation starts. Screen x 200 and width 100 give a target X of -300.
            case 1://向左出场
                // 属性动画,将x轴平移至屏幕左侧不可见处
                animator = ObjectAnimator.ofFloat(view, View.X, -location[0] - view.getWidth());
                break;

            // The target is the root's right coordinate.
            case 2://向右出场
                // 属性动画,将x轴平移至屏幕右端
                animator = ObjectAnimator.ofFloat(view, View.X, root.getRight());
                break;

            // Target Y is -location[1] - height, which moves the view above its screen position.
            case 3://向上出场
                // 属性动画,将y轴平移至屏幕上方不可见处
                animator = ObjectAnimator.ofFloat(view, View.Y, -location[1] - view.getHeight());
                break;

            // The target is the root's bottom coordinate.
            case 4://向下出场
                // 属性动画,将y轴平移至屏幕底端
                animator = ObjectAnimator.ofFloat(view, View.Y, root.getBottom());
                break;
            // Any direction outside 1 to 4 leaves the animator as the last build set it, or null.
            default:
                break;
        }

        // The set's duration and interpolator override the child animator's own values.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden first, so the return trip of the following reverse is not seen.
                view.setVisibility(View.INVISIBLE);  // 动画完成后将view设为不可见
                // Plays the ObjectAnimator backwards over its duration toward the coordinate it
                // started from. The view gets back to its original place only when that time has
                // passed.
                animator.reverse();  // 反转动画
                // Runs while the reverse is still moving the hidden view, not after it finishes.
                if (getListener() != null) {
                    getListener().onAnimationEnd(SlideOutAnimator.this);
                }
            }
        });
        return animatorSet;
    }

    /**
     * 获取方向
     *
     * @return 方向
     */
    public int getDirection() {
        return direction;
    }

    /**
     * 设置方向
     *
     * @param direction 方向
     * @return AnimatorBuilder对象，可以继续调用其他相关设置方法
     */
    public SlideOutAnimator setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    /**
     * 获取插值器
     *
     * @return 插值器
     */
    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    /**
     * 设置属性动画插值器
     *
     * @param interpolator 插值器
     * @return AnimatorBuilder对象，可以继续调用其他相关设置方法
     */
    public SlideOutAnimator withInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * 获取动画时长
     *
     * @return 时长
     */
    @Override
    public long getDuration() {
        return duration;
    }

    /**
     * 设置动画时长
     *
     * @param duration 时长
     * @return AnimatorBuilder对象，可以继续调用其他相关设置方法
     */
    public SlideOutAnimator withDuration(long duration) {
        // The set uses this value the next time it is built.
        this.duration = duration;
        return this;
    }

    /**
     * 获取动画监听器
     *
     * @return 监听器
     */
    public AnimationListener getListener() {
        return listener;
    }

    /**
     * 设置动画监听器
     *
     * @param listener 监听器
     * @return AnimatorBuilder对象，可以继续调用其他相关设置方法
     */
    public SlideOutAnimator withListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }
}
