// Stand-in for CropIwa: image settings; this stand-in always shows the image centre-cropped, without gestures.
package com.gardetro.mylibrary.modules.cropiwa.config;

public class CropIwaImageViewConfig {

    public CropIwaImageViewConfig setImageInitialPosition(InitialPosition position) {
        return this;
    }

    public CropIwaImageViewConfig setImageTranslationEnabled(boolean enabled) {
        return this;
    }

    public CropIwaImageViewConfig setImageScaleEnabled(boolean enabled) {
        return this;
    }

    public CropIwaImageViewConfig setMaxScale(float maxScale) {
        return this;
    }

    public CropIwaImageViewConfig setMinScale(float minScale) {
        return this;
    }

    public void apply() {
    }
}
