/*
 * Media helpers. One classifies a URL or path as video by its lowercased extension after cutting
 * off any query. The other reads the image MediaStore newest first and turns each row into a
 * PhotoSD, swapping width and height for rotated images.
 */
package com.brivario.taopingmaster.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.brivario.taopingmaster.bean.image.PhotoSD;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 媒体文件工具
 */
public class MediaUtils {

    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".avi", ".mkv", ".mov",
            ".flv", ".wmv", ".rmvb", ".rm", ".ts", ".webm", ".mpg", ".mpeg", ".m4v"};

    /**
     * 按扩展名判断是否视频文件 (a query string after the name is ignored)
     */
    public static boolean isVideoFile(String url) {
        if (url == null) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device language; cutting at '?' makes
        // "a/B.MP4?t=1" end with ".mp4".
        String path = url.toLowerCase(Locale.ROOT);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        for (String ext : VIDEO_EXTENSIONS) {
            if (path.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询相册中最近的图片, newest first, at most max.
     */
    public static ArrayList<PhotoSD> queryRecentImages(Context context, int max) {
        ArrayList<PhotoSD> photos = new ArrayList<>();
        // The column order here fixes the indexes read below: 0 id, 1 data path, 2 width, 3
        // height, 4 orientation.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query can return null, and then the empty list is returned.
        if (cursor == null) {
            return photos;
        }
        try {
            // The size check comes first so no row is read once max is reached; a max of zero or
            // less gives an empty list.
            while (photos.size() < max && cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                int width = cursor.getInt(2);
                int height = cursor.getInt(3);
                int orientation = cursor.getInt(4);
                // For 90 or 270 degrees width and height are swapped, e.g. a 4000x3000 row with
                // orientation 90 is passed as 3000 then 4000.
                if (orientation == 90 || orientation == 270) {
                    photos.add(new PhotoSD(uri, cursor.getString(1), height, width));
                } else {
                    photos.add(new PhotoSD(uri, cursor.getString(1), width, height));
                }
            }
        } finally {
            // finally closes the cursor even when reading a row throws.
            cursor.close();
        }
        return photos;
    }
}
