/*
 * Blurs with two box passes over an int pixel array. A horizontal pass goes from pixels into temp
 * and a vertical pass goes back into pixels, then setPixels writes the result. Each pass keeps a
 * running per-channel sum along each line.
 */
package com.gardetro.mylibrary.modules.fresco.blur.util;

import android.graphics.Bitmap;

/**
 * 纯Java盒式模糊：先横向再纵向各做一次半径为radius的均值，边缘像素向外延伸
 */
public class SoftwareBlur {

    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // Without reuse a mutable copy is blurred, leaving source untouched.
        Bitmap bitmap = canReuseInBitmap ? source : source.copy(source.getConfig(), true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The row pass uses len w and h lines, with step 1 between pixels and lineStep w between
        // rows.
        boxPass(pixels, temp, w, h, radius, 1, w);
        // The column pass swaps these: len h and w lines, with step w between pixels and lineStep
        // 1 between columns.
        boxPass(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 沿lines条线各做一次滑动窗口均值；step为线内相邻像素的间隔，lineStep为相邻线起点的间隔
     */
    private static void boxPass(int[] src, int[] dst, int len, int lines, int radius, int step, int lineStep) {
        int div = radius * 2 + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // The first window spans -radius to radius around index 0, clamped so the first pixel
            // repeats on the left.
            for (int k = -radius; k <= radius; k++) {
                int p = src[base + clamp(k, len) * step];
                // >>> keeps alpha unsigned, so 0xff alpha adds 255 rather than a negative value.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel sum is divided by div with truncation. With radius 1 and a row of
                // 10, 20, 30, the outputs are 40/3 = 13, then 60/3 = 20, then 80/3 = 26.
                dst[base + i * step] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
                int out = src[base + clamp(i - radius, len) * step];
                // The window slides by dropping the pixel at i - radius and adding the one at i +
                // radius + 1; clamping repeats the last pixel on the right.
                int in = src[base + clamp(i + radius + 1, len) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : i >= len ? len - 1 : i;
    }
}
