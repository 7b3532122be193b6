// Stand-in for CropIwa: outline of the crop frame.
package com.gardetro.mylibrary.modules.cropiwa.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gardetro.mylibrary.modules.cropiwa.config.CropIwaOverlayConfig;

public abstract class CropIwaShape {

    /**
     * The config is ignored here; the library takes the frame's paints from it.
     */
    public CropIwaShape(CropIwaOverlayConfig config) {
    }

    public abstract void draw(Canvas canvas, RectF frame, Paint paint);
}
