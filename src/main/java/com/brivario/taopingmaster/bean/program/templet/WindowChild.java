/*
 * Holds one video of a video window: id, url and thumbnailUrl, parcelled in that order.
 */
package com.brivario.taopingmaster.bean.program.templet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频窗口的一个视频. The programme XML gives no thumbnail, so thumbnailUrl stays null unless
 * parcelled with one.
 */
public class WindowChild implements Parcelable {

    private int id;
    private String url;
    /**
     * Has no setter, so it is non-null only when it was read from a Parcel that carried one.
     */
    private String thumbnailUrl;

    public WindowChild() {
    }

    /**
     * Reads id, url and thumbnailUrl in the order writeToParcel writes them.
     */
    protected WindowChild(Parcel in) {
        id = in.readInt();
        url = in.readString();
        thumbnailUrl = in.readString();
    }

    public static final Creator<WindowChild> CREATOR = new Creator<WindowChild>() {
        @Override
        public WindowChild createFromParcel(Parcel in) {
            return new WindowChild(in);
        }

        @Override
        public WindowChild[] newArray(int size) {
            return new WindowChild[size];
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
        dest.writeString(thumbnailUrl);
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
