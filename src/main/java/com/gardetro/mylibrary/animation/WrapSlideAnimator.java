package com.gardetro.mylibrary.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Slides the view in within its own bounds. The view is wrapped in a clipping FrameLayout that
 * takes its slot, so the part still outside is cut off rather than drawn over its neighbours. This
 * class does not implement AnimationConfig, and its setters return this class directly.
 */
public class WrapSlideAnimator extends AnimatorBuilder {
    // 方向: 1左 2右 3上 4下
    int direction;
    TimeInterpolator interpolator;
    long duration;
    AnimationListener listener;

    public WrapSlideAnimator(View view) {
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
        final ViewGroup parent = (ViewGroup) view.getParent();
        final FrameLayout container = new FrameLayout(view.getContext());
        // The index is taken before removal so the view can later be re-added at the same slot
        // among its siblings.
        final int index = parent.indexOfChild(view);
        //初始化container
        container.setLayoutParams(view.getLayoutParams());
        container.setClipChildren(true);//会裁剪子view
        //移除自身从parent，然后添加自身到container 容器中
        parent.removeView(view);
        container.addView(view);
        parent.addView(container, index);

        ObjectAnimator objectAnimator = null;
        // These sizes come from the last layout, so the view must have been laid out before start.
        float width = view.getWidth();
        float height = view.getHeight();
        switch (direction) {
            case 1://从左入场
                // 先向左平移一个view宽度,再平移回容器内
                view.setTranslationX(-width);
                // The container was created in this call and not yet laid out, so its getX is 0
                // and the view slides back to zero translation.
                objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, container.getX());
                break;

            case 2://从右入场
                // 先向右平移一个view宽度,再平移回容器内
                view.setTranslationX(width);
                objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, container.getX());
                break;

            case 3://从上入场
                // 先向上平移一个view高度,再平移回容器内
                view.setTranslationY(-height);
                objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, container.getY());
                break;

            case 4://从底部入场
                // 先向下平移一个view高度,再平移回容器内
                view.setTranslationY(height);
                objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, container.getY());
                break;
            default:
                break;
        }

        objectAnimator.setInterpolator(interpolator);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 动画开始前view设置可见
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation ends, the view is taken out of the container, the container
                // leaves the parent, and the view gets the shared params back and is re-added to
                // the original parent at the saved index.
                container.removeAllViews();
                parent.removeView(container);
                view.setLayoutParams(container.getLayoutParams());
                parent.addView(view, index);
                if (getListener() != null) {
                    getListener().onAnimationEnd(WrapSlideAnimator.this);
                }
            }
        });
        objectAnimator.start();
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
    public WrapSlideAnimator setDirection(int direction) {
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
    public WrapSlideAnimator setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * 获取动画时长
     *
     * @return 时长
     */
    public long getDuration() {
        return duration;
    }

    /**
     * 设置动画时长
     *
     * @param duration 时长
     * @return AnimatorBuilder对象，可以继续调用其他相关设置方法
     */
    public WrapSlideAnimator setDuration(long duration) {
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
    public WrapSlideAnimator setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }
}
