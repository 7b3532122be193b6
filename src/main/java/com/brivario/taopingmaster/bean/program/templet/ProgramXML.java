/*
 * Holds the settings of a whole program: the background picture, music and colour, mSwitch, a
 * resolution string, the position and size of the area, and the windows placed in it. The object
 * travels between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two must always change together.
 */
package com.brivario.taopingmaster.bean.program.templet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目XML对象
 */
public class ProgramXML implements Parcelable {

    private String backgroundPicture;
    private String backgroundMusic;
    private String backgroundColor;
    private String mSwitch;
    private String resolution;
    private Integer x;
    private Integer y;
    private Integer width;
    private Integer height;
    /**
     * Starts as an empty list so the Parcel constructor has a list to fill, and getWindowList does
     * not return null unless setWindowList is given null.
     */
    private List<TempletWindow> windowList = new ArrayList<>();

    public ProgramXML() {
    }

    /**
     * Rebuilds an object from a parcel made by writeToParcel. The reads follow the write order
     * exactly: five strings, four ints, then the window list. A mismatch would shift every later
     * value.
     */
    public ProgramXML(Parcel in) {
        backgroundPicture = in.readString();
        backgroundMusic = in.readString();
        backgroundColor = in.readString();
        mSwitch = in.readString();
        resolution = in.readString();
        // Each int is boxed into its Integer field, so after a round trip x, y, width and height
        // are never null.
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
        // Fills the list made by the field initializer, decoding each element with
        // TempletWindow.CREATOR.
        in.readTypedList(windowList, TempletWindow.CREATOR);
    }

    public static final Creator<ProgramXML> CREATOR = new Creator<ProgramXML>() {
        @Override
        public ProgramXML createFromParcel(Parcel in) {
            return new ProgramXML(in);
        }

        @Override
        public ProgramXML[] newArray(int size) {
            return new ProgramXML[size];
        }
    };

    public String getBackgroundPicture() {
        return backgroundPicture;
    }

    public void setBackgroundPicture(String backgroundPicture) {
        this.backgroundPicture = backgroundPicture;
    }

    public String getBackgroundMusic() {
        return backgroundMusic;
    }

    public void setBackgroundMusic(String backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getmSwitch() {
        return mSwitch;
    }

    public void setmSwitch(String mSwitch) {
        this.mSwitch = mSwitch;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public Integer getX() {
        return x;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public Integer getY() {
        return y;
    }

    public void setY(Integer y) {
        this.y = y;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public List<TempletWindow> getWindowList() {
        return windowList;
    }

    public void setWindowList(List<TempletWindow> windowList) {
        this.windowList = windowList;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as an empty string, so a field that was null comes back as ""
        // on the receiving side, not as null.
        dest.writeString(backgroundPicture != null ? backgroundPicture : "");
        dest.writeString(backgroundMusic != null ? backgroundMusic : "");
        dest.writeString(backgroundColor != null ? backgroundColor : "");
        dest.writeString(mSwitch != null ? mSwitch : "");
        dest.writeString(resolution != null ? resolution : "");
        // The four Integer fields are unboxed here, so all of them must be set before the object
        // is parcelled.
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
        // The window list is written last, matching its position in the Parcel constructor.
        dest.writeTypedList(windowList);
    }
}
