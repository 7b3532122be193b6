/*
 * Draws a rounded rectangle with a paint shadow layer from a ShadowConfig, inset from the bounds
 * on each side the config selects so the shadow has room. onBoundsChange computes the inset
 * rectangle, and draw paints it twice, the second time with SRC_OUT over the same shape. The inset
 * and shadow layer are read from the config once in the constructor, so changing the config
 * afterwards has no effect here.
 */
package com.gardetro.mylibrary.views.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 阴影背景
 */
public class ShadowDrawable extends Drawable {
    private Paint paint;
    // 第二次绘制使用的SRC_OUT混合模式
    private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    private ShadowConfig config;
    private int width;
    private int height;
    private int shadowSize;
    private RectF bounds = new RectF();
    private RectF shadowRect;
    private float radiusX;
    private float radiusY;


    public ShadowDrawable(ShadowConfig config, int cornerColor, float radiusX, float radiusY) {
        this.config = config;
        shadowSize = this.config.getTotalExtent();
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        paint = new Paint();
        // 设置抗锯齿
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cornerColor);
        // Only the fill color can change later, through setColor; blur, offsets and shadow color
        // stay as given here.
        paint.setShadowLayer(config.getBlur(), config.getOffsetX(), config.getOffsetY(), config.getShadowColor());
        shadowRect = new RectF();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Empty or inverted bounds are ignored, and the previous rectangle is kept; before the
        // first valid bounds, shadowRect is empty.
        if ( (bounds.right - bounds.left) > 0 && (bounds.bottom - bounds.top) > 0) {
            this.bounds.left = bounds.left;
            this.bounds.right = bounds.right;
            this.bounds.top = bounds.top;
            this.bounds.bottom = bounds.bottom;
            width = (int) (this.bounds.right - this.bounds.left);
            height = (int) (this.bounds.bottom - this.bounds.top);

            // 对需要阴影的边留出阴影宽度
            int sides = config.getSides();
            // Coordinates start at 0 and use width and height, not the bounds' left and top.
            // Example: 200 by 100 bounds with shadowSize 24 and SIDE_ALL give (24, 24, 176, 76);
            // sides LEFT|BOTTOM give (24, 0, 200, 76).
            int left = (sides & ShadowConfig.SIDE_LEFT) == ShadowConfig.SIDE_LEFT ? shadowSize : 0;

            int top = (sides & ShadowConfig.SIDE_TOP) == ShadowConfig.SIDE_TOP ? shadowSize : 0;

            int right = width -
                    ((sides & ShadowConfig.SIDE_RIGHT) == ShadowConfig.SIDE_RIGHT ?
                            shadowSize : 0);

            int bottom = height -
                    ((sides & ShadowConfig.SIDE_BOTTOM) == ShadowConfig.SIDE_BOTTOM ?
                            shadowSize : 0);
            shadowRect = new RectF(left, top, right, bottom);
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        //先绘制带阴影的圆角矩形，再以SRC_OUT模式绘制同一区域
        paint.setXfermode(null);
        // The xfermode is reset each frame because the paint keeps SRC_OUT from the previous draw
        // and is also exposed through getPaint.
        canvas.drawRoundRect(shadowRect, radiusX, radiusY, paint);
        // SRC_OUT keeps the source only where the destination is transparent and clears
        // destination pixels the source covers, so the shape filled by the first pass is knocked
        // out.
        paint.setXfermode(clearMode);
        canvas.drawRoundRect(shadowRect, radiusX, radiusY, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public ShadowDrawable setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public Paint getPaint() {
        return paint;
    }
}
