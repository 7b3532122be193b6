/*
 * Describes a weather window: a TempletWindow plus three strings, mCity, mRefrsh and mode, stored
 * as given. getChildSize always returns 0 because the window keeps no child list, and toString
 * prints the three strings followed by the superclass text.
 */
package com.brivario.taopingmaster.bean.program.templet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 天气窗口
 */
public class WindowWeather extends TempletWindow implements Parcelable {

    private String mCity;
    private String mRefrsh;
    private String mode;

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRefrsh() {
        return mRefrsh;
    }

    public void setRefrsh(String mRefrsh) {
        this.mRefrsh = mRefrsh;
    }

    @Override
    public String toString() {
        return "WindowWeather{" +
                "mCity='" + mCity + '\'' +
                ", mRefrsh='" + mRefrsh + '\'' +
                ", mode='" + mode + '\'' +
                "} " + super.toString();
    }

    public WindowWeather() {
    }

    public WindowWeather(Parcel in) {
        super(in);
        // Reads in the order city, mode, mRefrsh. This differs from the field declaration order
        // but matches writeToParcel, so any change to one side must be made to the other.
        mCity = in.readString();
        mode = in.readString();
        mRefrsh = in.readString();
    }

    public static Creator<WindowWeather> CREATOR = new Creator<WindowWeather>() {
        @Override
        public WindowWeather createFromParcel(Parcel source) {
            return new WindowWeather(source);
        }

        @Override
        public WindowWeather[] newArray(int size) {
            return new WindowWeather[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass data, in the same city, mode, mRefrsh order the Parcel
        // constructor expects.
        dest.writeString(mCity);
        dest.writeString(mode);
        dest.writeString(mRefrsh);
    }

    public int getChildSize() {
        // Fixed at 0, since a weather window holds no child items, unlike the picture, video and
        // multimedia windows.
        return 0;
    }
}
