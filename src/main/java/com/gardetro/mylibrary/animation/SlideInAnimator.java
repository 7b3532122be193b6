/*
 * Slides a view into its current position from just outside one edge, along one axis. The
 * direction, interpolator, duration and listener sit in fields set through chained setters, and
 * buildAnimatorSet reads them when it runs, so configure first and build after. Building first
 * turns off child clipping on every ancestor up to the root, then takes the start coordinate from
 * the view's screen location. It wraps one ObjectAnimator in an AnimatorSet that makes the view
 * visible when the animation starts and notifies the listener when it ends. start() builds a fresh
 * set and runs it.
 */
package com.gardetro.mylibrary.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public class SlideInAnimator extends AnimatorBuilder implements AnimationConfig{
    // 方向: 1左 2右 3上 4下
    int direction;
    /**
     * Applied to the whole set; the constructor defaults it to accelerate-decelerate.
     */
    TimeInterpolator interpolator;
    /**
     * Animator duration in milliseconds; defaults to 500.
     */
    long duration;
    /**
     * May be null; it is checked before each use at animation end.
     */
    AnimationListener listener;

    /**
     * The interface setters delegate to the with... methods, so both routes write the same fields
     * and return this same instance.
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
     * The view field comes from the superclass. Defaults are direction 1 (from the left),
     * accelerate-decelerate and 500 ms.
     */
    public SlideInAnimator(View view) {
        this.view = view;
        direction = 1;
        interpolator = new AccelerateDecelerateInterpolator();
        duration = 500;
        listener = null;
    }

    /**
     * 滑动入场
     */
    @Override
    public void start() {
        // Builds a new set on each call, so positions and settings are read again every time.
        buildAnimatorSet().start();
    }

    @Override
    public AnimatorSet buildAnimatorSet() {
        // 设置view所有祖宗的的ClipChild属性为false
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup root = (ViewGroup) view.getRootView();
        // Walks from the direct parent up to the root and turns off clipping on each. Otherwise
        // every ancestor would cut off the part of the view lying outside its bounds while it
        // slides in.
        while (!parent.equals(root)) {
            parent.setClipChildren(false);
            parent = (ViewGroup) parent.getParent();
        }
        root.setClipChildren(false);  // 设置根view的ClipChild属性为false

        ObjectAnimator objectAnimator = null;
        // 获取view的屏幕坐标
        int[] location = new int[2];
        // location[0] and location[1] are the view's left and top edges in screen pixels, not
        // relative to its parent.
        view.getLocationOnScreen(location);
        // view的初始位置
        float startPosX = view.getX();
        float startPosY = view.getY();

        switch (direction) {
            // Start X is -location[0] - width. For example, screen x 200 and width 100 give -300,
            // so the right edge starts at -200 in parent coordinates.
            case 1://从左入场
                // 初始视图在屏幕不可见的最左侧
                // 属性动画,将x轴坐标值从-view的屏幕左端-view宽度 处平移至初始x轴坐标值
                objectAnimator=ObjectAnimator.ofFloat(view,View.X,-location[0]-view.getWidth(),startPosX);
                break;

            // Starts at the root's right coordinate, so the view begins past that edge and moves
            // left to startPosX.
            case 2://从右入场
                // 初始视图在屏幕不可见的最右侧
                // 属性动画,将x轴坐标值从屏幕右端 处平移至初始x轴坐标值
                objectAnimator=ObjectAnimator.ofFloat(view,View.X,root.getRight(),startPosX);
                break;

            // Same as the left case on Y: screen y 150 and height 50 give a start Y of -200.
            case 3://从上入场
                // 属性动画,将y轴坐标值从-view的屏幕上端-view高度 处平移至初始y轴坐标值
                objectAnimator=ObjectAnimator.ofFloat(view,View.Y,-location[1]-view.getHeight(),startPosY);
                break;

            // Starts at the root's bottom coordinate and moves up to startPosY.
            case 4://从底部入场
                // 属性动画,将y轴坐标值从屏幕底端 处平移至初始y轴坐标值
                objectAnimator=ObjectAnimator.ofFloat(view,View.Y,root.getBottom(),startPosY);
                break;
            // Any direction outside 1 to 4 leaves objectAnimator null.
            default:
                break;
        }


        // The set's duration and interpolator are pushed down to the child animator, overriding
        // its own.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Visibility is set only once the animation starts, so a caller can keep the view
            // invisible until the slide begins.
            @Override
            public void onAnimationStart(Animator animation) {
                // 动画开始前view设置可见
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read when the animation ends, so one set after building but
                // before the end is still called.
                if(getListener() != null){
                    getListener().onAnimationEnd(SlideInAnimator.this);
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
    public SlideInAnimator setDirection(int direction) {
        // Takes any int; only 1 to 4 choose a movement.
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
    public SlideInAnimator withInterpolator(TimeInterpolator interpolator) {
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
    public SlideInAnimator withDuration(long duration) {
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
    public SlideInAnimator withListener(AnimationListener listener) {
        // Passing null stops the end callback.
        this.listener = listener;
        return this;
    }
}
