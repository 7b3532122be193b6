/*
 * Fresco postprocessor that blurs a decoded image. process shrinks the source by the sampling
 * factor, blurs the small copy with RenderScript or, failing that, a software blur, then scales it
 * back to the destination size. The cache key combines radius and sampling, so results for one
 * setting are reused and never mixed with another.
 */
package com.gardetro.mylibrary.modules.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import com.gardetro.mylibrary.modules.fresco.blur.util.RenderScriptBlur;
import com.gardetro.mylibrary.modules.fresco.blur.util.SoftwareBlur;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Fresco 自定义高斯模糊后处理器
 */
public class BlurPostProcessor extends BasePostprocessor {

    private Context appContext;
    private int radius;
    /**
     * Divisor applied to both dimensions before blurring. It must be at least 1, since zero makes
     * process divide by zero.
     */
    private int sampling;

    /**
     * 可调整模糊半径（默认25）和降采样数（默认1）
     * @param context 上下文对象
     */
    public BlurPostProcessor(Context context) {
        this(context, DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurPostProcessor(Context context, int radius) {
        this(context, radius, DEFAULT_SAMPLING);
    }

  /**
   *
   * @param context 上下文对象
   * @param radius 模糊半径
   * @param sampling downScaledSize = targetSize / sampling
   */
    public BlurPostProcessor(Context context, int radius, int sampling) {
        // Keeps the application context, so the processor holds no reference to an activity or
        // other short-lived context.
        appContext = context.getApplicationContext();
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        // Example: a 1000x600 source with sampling 4 is blurred at 250x150. Integer division
        // truncates, and a result of 0 makes createBitmap throw.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas draws the full source into the smaller bitmap, and the filter flag
        // smooths the downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        // RenderScript is tried only from API 18 up. An RSRuntimeException there falls back to the
        // same software blur used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                bitmap = RenderScriptBlur.blur(appContext, bitmap, radius);
            } catch (RSRuntimeException e) {
                // if renderscript does not work, fallback to software blur
                bitmap = SoftwareBlur.blur(bitmap, radius, true);
            }
        } else {
            bitmap = SoftwareBlur.blur(bitmap, radius, true);
        }

        // scale back to the destination size
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, destBitmap.getWidth(), destBitmap.getHeight(), true);

        bitmap.recycle();

        // The base class copies the scaled result into destBitmap.
        super.process(destBitmap, scaledBitmap);
    }

  /**
   * 以模糊半径和降采样数生成缓存键
   * @return 后处理对象的缓存键
   */
    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Built only from radius and sampling, so processors with equal settings share cached
        // output.
        return new SimpleCacheKey("radius=" + radius + ",sampling=" + sampling);
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    private static int DEFAULT_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;
}
