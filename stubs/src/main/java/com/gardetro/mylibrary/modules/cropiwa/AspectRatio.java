// Stand-in for CropIwa: width to height ratio of the crop frame.
package com.gardetro.mylibrary.modules.cropiwa;

public class AspectRatio {
    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float getRatio() {
        return (float) width / height;
    }
}
