/*
 * Encodes a bitmap to PNG bytes, optionally recycling it after compression.
 */
package com.gardetro.mylibrary.gallery;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 位图工具
 */
public class BitmapUtil {

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            // Recycling comes after compress has written the bytes to out, so they survive it.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
