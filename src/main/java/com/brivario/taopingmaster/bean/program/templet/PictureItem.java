/*
 * Holds one item of a picture or picture-video window: its URL, time, link, gesture and type as
 * strings, plus an int id. Instances are built through setters and passed between screens as a
 * Parcelable, which reads the six fields back in the order it wrote them.
 */
package com.brivario.taopingmaster.bean.program.templet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片窗口/图片视频窗口中的一项 (type "picture" or "video").
 */
public class PictureItem implements Parcelable {

    /**
     * A primitive int, so an unset id is 0.
     */
    private int id;
    private String url;
    private String time;
    private String hrefUrl;
    private String gesture;
    private String type;

    public PictureItem() {
    }

    /**
     * Must read in the same order writeToParcel writes: id, url, time, hrefUrl, gesture, type.
     * Changing one side alone shifts every later field.
     */
    protected PictureItem(Parcel in) {
        id = in.readInt();
        url = in.readString();
        time = in.readString();
        hrefUrl = in.readString();
        gesture = in.readString();
        type = in.readString();
    }

    public static final Creator<PictureItem> CREATOR = new Creator<PictureItem>() {
        @Override
        public PictureItem createFromParcel(Parcel in) {
            return new PictureItem(in);
        }

        @Override
        public PictureItem[] newArray(int size) {
            return new PictureItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(time);
        dest.writeString(hrefUrl);
        dest.writeString(gesture);
        dest.writeString(type);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }

    public void setGesture(String gesture) {
        this.gesture = gesture;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 缩略图: the programme XML carries none, so the picture itself is shown.
     */
    public String getThumbnailUrl() {
        // Returns url for every item, video items included, so the caller gets the media URL
        // itself as the thumbnail.
        return url;
    }
}
