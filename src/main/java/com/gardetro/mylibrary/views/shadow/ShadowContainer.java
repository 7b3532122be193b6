/*
 * A FrameLayout whose background is a white rounded card with a light grey shadow on all sides. It
 * is padded by the shadow's total extent on each side, so its children sit on the card and not
 * over the shadow.
 */
package com.gardetro.mylibrary.views.shadow;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gardetro.mylibrary.gallery.ApkInstaller;

/**
 * 带阴影的容器：以ShadowDrawable(白色圆角、四边阴影)为背景，并按阴影宽度给子view留出内边距
 */
public class ShadowContainer extends FrameLayout {

    public ShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        int blur = ApkInstaller.dpToPx(context, 3);
        int radius = ApkInstaller.dpToPx(context, 5);
        ShadowConfig config = new ShadowConfig().setShadowColor(0xfff0f0f0).setBlur(blur);
        // The padding takes the extent the config reports, so it follows the blur set just above.
        int extent = config.getTotalExtent();
        setPadding(extent, extent, extent, extent);
        ViewCompat.setBackground(this, new ShadowDrawable(config, Color.WHITE, radius, radius));
        // setShadowLayer只在软件绘制时对图形生效
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
}
