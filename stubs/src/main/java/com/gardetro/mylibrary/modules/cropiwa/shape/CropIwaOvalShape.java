// Stand-in for CropIwa: an oval crop frame (the saved image stays the frame's rectangle).
package com.gardetro.mylibrary.modules.cropiwa.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gardetro.mylibrary.modules.cropiwa.config.CropIwaOverlayConfig;

public class CropIwaOvalShape extends CropIwaShape {

    public CropIwaOvalShape(CropIwaOverlayConfig config) {
        super(config);
    }

    @Override
    public void draw(Canvas canvas, RectF frame, Paint paint) {
        canvas.drawOval(frame, paint);
    }
}
