/*
 * Draws a small filled triangle whose color is set with setColor. The path is built once in the
 * constructor, and the view always measures to the arrow's own width and height, ignoring the
 * parent's specs.
 */
package com.gardetro.mylibrary.widget.indicatorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.gardetro.mylibrary.gallery.ApkInstaller;

public class ArrowView extends View {

    private final int arrowWidth;
    private final int arrowHeight;
    private final Path arrowPath;
    private final Paint arrowPaint;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        arrowWidth = ApkInstaller.dpToPx(context, 12f);
        arrowHeight = ApkInstaller.dpToPx(context, 7f);
        arrowPath = new Path();
        // The top edge runs from (0,0) to (arrowWidth,0) and the tip sits at mid-width on the
        // bottom edge, so the arrow points down.
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(arrowWidth, 0);
        arrowPath.lineTo(arrowWidth / 2.0F, arrowHeight);
        arrowPath.close();
        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeWidth(1);
    }

    void setColor(int color) {
        arrowPaint.setColor(color);
        // Forces a redraw so the new color appears.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(arrowWidth, arrowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(arrowPath, arrowPaint);
    }

}
