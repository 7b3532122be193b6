// Stand-in for CropIwa: how the image is first placed in the view.
package com.gardetro.mylibrary.modules.cropiwa.config;

public enum InitialPosition {
    CENTER_CROP
}
