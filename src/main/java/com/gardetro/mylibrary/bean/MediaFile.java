/*
 * Immutable record of one media item. id, size and orientation are boxed and so may be null, while
 * width and height are plain ints that cannot be.
 */
package com.gardetro.mylibrary.bean;

/**
 * 媒体库中的一张图片
 */
public class MediaFile {
    public final Long id;
    public final String name;
    public final String path;
    public final String mimeType;
    public final int width;
    public final int height;
    public final Long size;
    public final Integer orientation;

    public MediaFile(Long id, String name, String path, String mimeType, int width, int height, Long size, Integer orientation) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.size = size;
        this.orientation = orientation;
    }
}
