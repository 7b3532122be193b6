/*
 * Describes a video window as a TempletWindow holding an ordered list of WindowChild entries. In
 * the parcel, the list follows the superclass data, and getChildSize returns its length.
 */
package com.brivario.taopingmaster.bean.program.templet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WindowVideo extends TempletWindow implements Parcelable {
    /**
     * Created empty so the Parcel constructor can fill it and getChildSize returns 0 before any
     * video is added.
     */
    private List<WindowChild> mVideoList = new ArrayList<>();

    public WindowVideo() {
    }

    public WindowVideo(Parcel in) {
        super(in);
        // Decodes each entry with WindowChild.CREATOR into the list built by the field
        // initializer, after the superclass has read its part.
        in.readTypedList(mVideoList, WindowChild.CREATOR);
    }

    public static Creator<WindowVideo> CREATOR = new Creator<WindowVideo>() {
        @Override
        public WindowVideo createFromParcel(Parcel source) {
            return new WindowVideo(source);
        }

        @Override
        public WindowVideo[] newArray(int size) {
            return new WindowVideo[size];
        }
    };

    public List<WindowChild> getVideoList() {
        return mVideoList;
    }

    public void setVideoList(List<WindowChild> mVideoList) {
        this.mVideoList = mVideoList;
    }

    @Override
    public String toString() {
        return "WindowVideo{" +
                "mVideoList=" + mVideoList +
                "} " + super.toString();
    }

    public int getChildSize() {
        // The number of video entries, 0 for an empty list.
        return mVideoList.size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.mVideoList);
    }
}
