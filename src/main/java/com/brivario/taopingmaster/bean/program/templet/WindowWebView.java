/*
 * Describes a web page window: a TempletWindow plus a URL string and a refresh string, both stored
 * unparsed. The URL is parcelled before the refresh value, after the superclass data, and
 * getChildSize always returns 0.
 */
package com.brivario.taopingmaster.bean.program.templet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网页窗口
 */
public class WindowWebView extends TempletWindow implements Parcelable {

    private String mRefresh;
    private String mUrl;

    public String getRefresh() {
        return mRefresh;
    }

    public void setRefresh(String mRefresh) {
        this.mRefresh = mRefresh;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public String toString() {
        return "WindowWebView{" +
                "mRefresh='" + mRefresh + '\'' +
                ", mUrl='" + mUrl + '\'' +
                "} " + super.toString();
    }


    public WindowWebView(Parcel in) {
        super(in);
        // Reads mUrl and then mRefresh. This is the reverse of the declaration order but the same
        // order writeToParcel uses.
        mUrl = in.readString();
        mRefresh = in.readString();
    }

    public WindowWebView() {
    }

    public static Creator<WindowWebView> CREATOR = new Creator<WindowWebView>() {
        @Override
        public WindowWebView createFromParcel(Parcel source) {
            return new WindowWebView(source);
        }

        @Override
        public WindowWebView[] newArray(int size) {
            return new WindowWebView[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Keeps the URL-then-refresh order that the Parcel constructor reads back.
        dest.writeString(mUrl);
        dest.writeString(mRefresh);
    }

    public int getChildSize() {
        // Always 0, since this window has no child list to count.
        return 0;
    }
}
