/*
 * Caches decoded bitmaps in two places: a synchronized LRU cache keyed by URL and sized in
 * kilobytes, and a lazily created map of soft references keyed by file path. The soft map is
 * filled by getSoftBitmap and reloadBitmap, which decode images downsampled to the requested
 * bounds through decodeSampledBitmap. It is emptied by recycleSoftBitmap and clearSoftBitmaps,
 * which recycle the bitmaps they drop. The soft-map methods are not synchronized.
 */
package com.brivario.taopingmaster.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {
    /**
     * maxMemory is in bytes, so dividing by 1024 gives KB and dividing by 6 gives one sixth of the
     * heap: a 192 MB heap yields a limit of 32768 KB, in the same KB units that sizeOf reports.
     */
    private static LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024) / 6) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return bitmapSizeInKb(key, value);
        }

        protected int bitmapSizeInKb(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };

    /**
     * 缓存图片到内存.
     */
    public static synchronized void cacheBitmap(String url, Bitmap bitmap) {
        // Keeps the first bitmap stored for a URL, so a later call with the same URL does not
        // replace it; the lookup also refreshes that entry's recency.
        if (getCachedBitmap(url) == null)
            lruCache.put(url, bitmap);
    }

    /**
     * 获取缓存到内存的bitmap.
     */
    public static synchronized Bitmap getCachedBitmap(String url) {

        return lruCache.get(url);
    }

    /**
     * 清除lruCache
     */
    public void clearLruCache() {
        // Unlike every other member, this is an instance method, so callers need a BitmapCache
        // object even though the cache itself is static.
        if (lruCache.size() > 0) {
            lruCache.evictAll();
        }
    }

    private static HashMap<String, SoftReference<Bitmap>> softBitmaps;

    /**
     * get  presenter bitmap
     *
     * @param specs   [0]=specWidth,[1]= specHeight,[2]= stretch(0)|crop(1)
     */
    public static Bitmap getSoftBitmap(String imgPath, int[] specs) {
        // A hit is keyed only by path, so the bitmap decoded first is returned even when specs now
        // ask for different bounds.
        if (softBitmaps != null && softBitmaps.containsKey(imgPath)) { // find in cache
            Bitmap bitmap = softBitmaps.get(imgPath).get();
            if (bitmap != null) return bitmap;
        }

        //add new bitmap cache
        Bitmap bitmap = decodeSampledBitmap(imgPath, specs);// decode & sample bitmap

        // A failed decode yields null, and storing that means the next call for the same path
        // finds an empty reference and decodes again.
        if (softBitmaps == null) softBitmaps = new HashMap<String, SoftReference<Bitmap>>();
        softBitmaps.put(imgPath, new SoftReference<Bitmap>(bitmap));

        return bitmap;
    }

    /**
     * reload bitmap and cache
     */
    public static Bitmap reloadBitmap(String imgPath, int[] specs) {
        // Recycles the old bitmap before decoding, so any view still holding it must not draw it
        // again.
        if (softBitmaps != null && softBitmaps.containsKey(imgPath)) // clear history
            recycleBitmap(softBitmaps.get(imgPath).get());

        // new load
        Bitmap bitmap = decodeSampledBitmap(imgPath, specs);
        if (softBitmaps == null) softBitmaps = new HashMap<String, SoftReference<Bitmap>>();
        softBitmaps.put(imgPath, new SoftReference<Bitmap>(bitmap));

        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(String imgPath, int[] specs) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight without allocating pixels, and the
        // bitmap it returns is null.
        opt.inJustDecodeBounds = true;
        Bitmap imgBitmap = BitmapFactory.decodeFile(imgPath, opt);
        // calc the sample size
        opt.inSampleSize = specs == null ? 1 : calculateInSampleSize(opt, specs);
        Log.d("", "imgPath=" + imgPath);
        Log.d("", opt.inSampleSize + "");
        // decode bitmap with sample size
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Must be reset before the second decode, or that decode would also return no pixels.
        opt.inJustDecodeBounds = false;
        opt.inPreferQualityOverSpeed = true;
        return BitmapFactory.decodeFile(imgPath, opt);
    }

    private static int calculateInSampleSize(BitmapFactory.Options opt, int[] specs) {
        final int height = opt.outHeight;
        final int width = opt.outWidth;
        int inSampleSize = 1;
        //如果图片的宽高比指定的大时，进行压缩 否则直接加载
        if (height > specs[1] || width > specs[0]) {
            // Example: a 4000x3000 image with specs {1000, 1000, 0} gives widthRatio 4 and
            // heightRatio 3; stretch mode takes the larger value, 4, and crop mode takes the
            // smaller, 3.
            final int heightRatio = Math.round((float) height / (float) specs[1]);
            final int widthRatio = Math.round((float) width / (float) specs[0]);

            // Any mode value other than 0 or 1 leaves the sample size at 1.
            if (specs[2] == 0) {
                if (heightRatio > widthRatio)
                    inSampleSize = heightRatio;
                else inSampleSize = widthRatio;
            } else if (specs[2] == 1) {
                if (heightRatio < widthRatio)
                    inSampleSize = heightRatio;
                else inSampleSize = widthRatio;
            }
        }

        return inSampleSize;
    }

    /**
     * clear all bitmap in soft-reference from memory
     */
    public static void clearSoftBitmaps() {
        try {// try guard
            if (softBitmaps != null) {
                for (SoftReference<Bitmap> softRef : softBitmaps.values()) {
                    if (softRef.get() != null && !softRef.get().isRecycled()) {
                        softRef.get().recycle();
                    }
                }
                // release all bitmaps and collection's space
                softBitmaps.clear();
                softBitmaps = null;
            }
            System.gc();
        } catch (Exception e) {
        }
    }

    /**
     * Recycle bitmap and release space in memory
     */
    public static void recycleBitmap(Bitmap bitmap) {
        try {// try guard
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
            System.gc();
        } catch (Exception e) {
        }
    }

    public static void recycleSoftBitmap(String imgPath) {
        if (softBitmaps != null && softBitmaps.containsKey(imgPath))
            recycleBitmap(softBitmaps.remove(imgPath).get());
    }
}
