/*
 * Describes a multimedia window as a TempletWindow holding an ordered list of PictureItem
 * materials. In the parcel, the list follows the superclass data, and getChildSize reports how
 * many items the list holds.
 */
package com.brivario.taopingmaster.bean.program.templet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 多媒体窗口
 */
public class WindowMultimedia extends TempletWindow implements Parcelable {

    /**
     * Initialised so the Parcel constructor has a list to fill and getChildSize works on a newly
     * constructed window.
     */
    private List<PictureItem> mMaterialList = new ArrayList<>();

    public WindowMultimedia() {
    }

    public WindowMultimedia(Parcel in) {
        super(in);
        // Reads the item count, then each item via PictureItem.CREATOR, into the list made by the
        // field initializer.
        in.readTypedList(mMaterialList, PictureItem.CREATOR);
    }

    public static Creator<WindowMultimedia> CREATOR = new Creator<WindowMultimedia>() {
        @Override
        public WindowMultimedia createFromParcel(Parcel source) {
            return new WindowMultimedia(source);
        }

        @Override
        public WindowMultimedia[] newArray(int size) {
            return new WindowMultimedia[size];
        }
    };

    public List<PictureItem> getMaterialList() {
        return mMaterialList;
    }

    public void setMaterialList(List<PictureItem> mMaterialList) {
        this.mMaterialList = mMaterialList;
    }

    @Override
    public String toString() {
        return "WindowMultimedia{" +
                "mMaterialList=" + mMaterialList +
                "} " + super.toString();
    }

    /**
     * Counts the material items, giving 0 when the list is empty.
     */
    public int getChildSize() {
        return mMaterialList.size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.mMaterialList);
    }
}
