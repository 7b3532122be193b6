/*
 * Holds a template window's type and rectangle (x, y, width, height) in programme coordinates, and
 * parcels those five values in a fixed order.
 */
package com.brivario.taopingmaster.bean.program.templet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模板窗口: type and position/size in the programme's coordinates. The Window* classes add their
 * content after these fields in the Parcel.
 */
public class TempletWindow implements Parcelable {

    private String windowType;
    private int x;
    private int y;
    private int width;
    private int height;

    public TempletWindow() {
    }

    /**
     * Public so that a subclass can read these five values first and then its own. The read order
     * must stay windowType, x, y, width, height to match writeToParcel.
     */
    public TempletWindow(Parcel in) {
        windowType = in.readString();
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<TempletWindow> CREATOR = new Creator<TempletWindow>() {
        @Override
        public TempletWindow createFromParcel(Parcel in) {
            return new TempletWindow(in);
        }

        @Override
        public TempletWindow[] newArray(int size) {
            return new TempletWindow[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A subclass that overrides this should call it first, so the base values lead the Parcel in
     * the order the constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(windowType);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public String getWindowType() {
        return windowType;
    }

    public void setWindowType(String windowType) {
        this.windowType = windowType;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
