// Stand-in for CropIwa: crop frame settings (ratio, shape, share of the view); the frame stays centred and fixed.
package com.gardetro.mylibrary.modules.cropiwa.config;

import android.view.View;

import com.gardetro.mylibrary.modules.cropiwa.AspectRatio;
import com.gardetro.mylibrary.modules.cropiwa.shape.CropIwaShape;

public class CropIwaOverlayConfig {
    private final View view;
    private AspectRatio aspectRatio = new AspectRatio(1, 1);
    private CropIwaShape cropShape;
    private float cropScale = 0.8f;

    public CropIwaOverlayConfig(View view) {
        this.view = view;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public CropIwaShape getCropShape() {
        return cropShape;
    }

    public float getCropScale() {
        return cropScale;
    }

    public CropIwaOverlayConfig setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    /**
     * Ignored here, as are the minimum sizes below; in the library, dynamic crop lets the user
     * resize the frame.
     */
    public CropIwaOverlayConfig setDynamicCrop(boolean enabled) {
        return this;
    }

    public CropIwaOverlayConfig setCropShape(CropIwaShape cropShape) {
        this.cropShape = cropShape;
        return this;
    }

    public CropIwaOverlayConfig setCropScale(float cropScale) {
        this.cropScale = cropScale;
        return this;
    }

    public CropIwaOverlayConfig setMinWidth(int minWidth) {
        return this;
    }

    public CropIwaOverlayConfig setMinHeight(int minHeight) {
        return this;
    }

    public void apply() {
        view.invalidate();
    }
}
