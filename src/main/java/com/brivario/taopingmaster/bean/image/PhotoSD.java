/*
 * Describes one gallery image by content Uri, path and size, and computes the width the image
 * takes when scaled to a given height.
 */
package com.brivario.taopingmaster.bean.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 相册中的一张图片 (MediaStore). width/height are as displayed (orientation applied).
 */
public class PhotoSD {

    private Uri uri;
    private String path;
    private int width;
    private int height;

    public PhotoSD(Uri uri, String path, int width, int height) {
        this.uri = uri;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 按给定高度等比缩放后的宽度; the size is read from the file when MediaStore has none, and an
     * unknown size gives a square.
     */
    public int getWidthByHeight(Context context, int height) {
        // A zero or negative size means the stored size is unknown, so the bounds are read from
        // the image itself.
        if (this.width <= 0 || this.height <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image header is decoded: outWidth and outHeight are filled in without
            // allocating any pixels.
            options.inJustDecodeBounds = true;
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in != null) {
                    BitmapFactory.decodeStream(in, null, options);
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The decoded size is stored back, so later calls skip the read. If the read fails,
            // these values stay non-positive and the read is tried again on the next call.
            this.width = options.outWidth;
            this.height = options.outHeight;
        }
        if (this.width <= 0 || this.height <= 0) {
            // With still no size, the width falls back to a square, equal to the requested height.
            return height;
        }
        // Scales by width over height in long arithmetic to avoid int overflow; for example, a
        // 4000x3000 image at height 600 gives 4000*600/3000 = 800.
        return (int) ((long) this.width * height / this.height);
    }
}
