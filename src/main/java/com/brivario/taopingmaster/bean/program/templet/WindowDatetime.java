/*
 * Describes a time window as a TempletWindow with one extra string, mode. On both the write and
 * the read side, the superclass data comes first and mode follows it.
 */
package com.brivario.taopingmaster.bean.program.templet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 时间窗口
 */
public class WindowDatetime extends TempletWindow implements Parcelable {

    public WindowDatetime() {
    }

    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public WindowDatetime(Parcel source) {
        // The superclass consumes its own fields first, which leaves the parcel positioned at mode
        // for the next read.
        super(source);
        this.mode = source.readString();
    }

    public static Parcelable.Creator<WindowDatetime> CREATOR = new Parcelable.Creator<WindowDatetime>() {

        @Override
        public WindowDatetime[] newArray(int size) {
            return new WindowDatetime[size];
        }

        @Override
        public WindowDatetime createFromParcel(Parcel source) {
            return new WindowDatetime(source);
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mode);
    }
}
