/*
 * Runs ScriptIntrinsicBlur on a bitmap. It copies the bitmap into an input Allocation, blurs into
 * an output Allocation of the same type and copies the result back into the same bitmap, which is
 * returned.
 */
package com.gardetro.mylibrary.modules.fresco.blur.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * RenderScript高斯模糊，半径1~25，结果写回传入的bitmap
 */
public class RenderScriptBlur {

    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        // A new RenderScript context is made per call and destroyed in finally, including when an
        // allocation or the script throws.
        RenderScript rs = RenderScript.create(context);
        try {
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            // U8_4 means four 8-bit channels, matching ARGB_8888 bitmaps.
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setInput(input);
            // The radius must be above 0 and at most 25, or setRadius throws.
            script.setRadius(radius);
            script.forEach(output);
            // copyTo writes into bitmap, so it must be mutable.
            output.copyTo(bitmap);
        } finally {
            rs.destroy();
        }
        return bitmap;
    }
}
