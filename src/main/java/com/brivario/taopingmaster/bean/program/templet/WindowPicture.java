/*
 * Describes a picture window as a TempletWindow holding an ordered list of PictureItem entries. In
 * the parcel, the list comes after the superclass data, and getChildSize returns the number of
 * pictures.
 */
package com.brivario.taopingmaster.bean.program.templet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片窗口
 */
public class WindowPicture extends TempletWindow implements Parcelable {

    /**
     * Created empty up front so the Parcel constructor can read into it and a new window reports 0
     * children.
     */
    private List<PictureItem> pictureList = new ArrayList<>();

    public WindowPicture() {
    }

    public WindowPicture(Parcel in) {
        super(in);
        // Decodes each picture with PictureItem.CREATOR into the list built by the field
        // initializer.
        in.readTypedList(pictureList, PictureItem.CREATOR);
    }

    public static Creator<WindowPicture> CREATOR = new Creator<WindowPicture>() {
        @Override
        public WindowPicture createFromParcel(Parcel in) {
            return new WindowPicture(in);
        }

        @Override
        public WindowPicture[] newArray(int size) {
            return new WindowPicture[size];
        }
    };

    public List<PictureItem> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<PictureItem> pictureList) {
        this.pictureList = pictureList;
    }

    @Override
    public String toString() {
        return "WindowPicture{" +
                "pictureList=" + pictureList +
                "} " + super.toString();
    }

    public int getChildSize() {
        // The number of pictures, 0 for an empty list.
        return pictureList.size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.pictureList);
    }
}
