/*
 * A media folder with its files, where files may be null until addFile creates a list.
 */
package com.gardetro.mylibrary.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体库中的一个文件夹(bucket)及其图片
 */
public class MediaFolder {
    public final Long id;
    public final String name;
    public List<MediaFile> files;

    public MediaFolder(Long id, String name, List<MediaFile> files) {
        this.id = id;
        this.name = name;
        this.files = files;
    }

    public void addFile(MediaFile file) {
        // A list given to the constructor is kept by reference, so addFile appends to the caller's
        // list.
        if (files == null) {
            files = new ArrayList<>();
        }
        files.add(file);
    }
}
