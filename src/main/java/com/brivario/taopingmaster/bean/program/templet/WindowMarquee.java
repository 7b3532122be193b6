/*
 * Describes a marquee window: a TempletWindow plus four strings for the content, speed, background
 * colour and text colour, all kept as raw strings with no parsing. Parcelling appends the four
 * strings after the superclass data, and the Parcel constructor reads them back in the same order.
 */
package com.brivario.taopingmaster.bean.program.templet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 走马灯窗口
 */
public class WindowMarquee extends TempletWindow implements Parcelable {

    private String mContent;
    private String speed;
    private String bgColor;
    private String textColor;

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public WindowMarquee() {
    }

    public WindowMarquee(Parcel source) {
        super(source);
        // Reads mContent, speed, bgColor and textColor in the order writeToParcel wrote them.
        // Because all four are strings, swapping two reads would silently exchange their values.
        this.mContent = source.readString();
        this.speed = source.readString();
        this.bgColor = source.readString();
        this.textColor = source.readString();
    }

    public static Parcelable.Creator<WindowMarquee> CREATOR = new Parcelable.Creator<WindowMarquee>() {

        @Override
        public WindowMarquee[] newArray(int size) {
            return new WindowMarquee[size];
        }

        @Override
        public WindowMarquee createFromParcel(Parcel source) {
            return new WindowMarquee(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Unlike in ProgramXML, a null string is written as null here and comes back as null.
        dest.writeString(this.mContent);
        dest.writeString(this.speed);
        dest.writeString(this.bgColor);
        dest.writeString(this.textColor);
    }
}
