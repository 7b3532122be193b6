// Stand-in for CropIwa: a rectangular crop frame.
package com.gardetro.mylibrary.modules.cropiwa.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gardetro.mylibrary.modules.cropiwa.config.CropIwaOverlayConfig;

public class CropIwaRectShape extends CropIwaShape {

    public CropIwaRectShape(CropIwaOverlayConfig config) {
        super(config);
    }

    @Override
    public void draw(Canvas canvas, RectF frame, Paint paint) {
        canvas.drawRect(frame, paint);
    }
}
