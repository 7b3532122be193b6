/*
 * Holds a device inspection result with check and repair status, image URL, device name,
 * description and inspector, under message type device_check. It can be passed between Android
 * components as a Parcelable. The Parcel constructor reads fields in the same order that
 * writeToParcel writes them, so the two must change together. getMessagePreview shows the device
 * name with normal or abnormal, depending on checkStatus.
 */
package com.brivario.taopingmaster.bean.message.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivario.taopingmaster.bean.message.receive.HMessageType;

/**
 * 设备巡检
 */

public class CmdDeviceCheck extends HMessageType implements Parcelable{

    /**
     * Defaults to 1, which getMessagePreview treats as normal; any other value reads as abnormal.
     */
    private Integer checkStatus = 1;//当前设备巡检状态
    private Integer fixStatus = 0;//设备维修状态

    private String imgUrl;//巡检图片

    private String devicename;//设备名
    private String descript;//巡检描述
    private String username;//巡检人

    public CmdDeviceCheck() {

    }

    /**
     * Fields are read with readInt and readString in write order, so checkStatus and fixStatus
     * always come back non-null.
     */
    protected CmdDeviceCheck(Parcel in) {
        checkStatus = in.readInt();
        fixStatus = in.readInt();
        imgUrl = in.readString();
        devicename = in.readString();
        descript = in.readString();
    }

    /**
     * Parcelable requires this field so the framework can rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Creator<CmdDeviceCheck> CREATOR = new Creator<CmdDeviceCheck>() {
        @Override
        public CmdDeviceCheck createFromParcel(Parcel in) {
            return new CmdDeviceCheck(in);
        }

        @Override
        public CmdDeviceCheck[] newArray(int size) {
            return new CmdDeviceCheck[size];
        }
    };

    public Integer getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(Integer checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getFixStatus() {
        return fixStatus;
    }

    public void setFixStatus(Integer fixStatus) {
        this.fixStatus = fixStatus;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getMessageType() {
        return "device_check";
    }

    @Override
    public String getMessagePreview() {

        // A null devicename is joined in as the text null. For example, devicename A1 with
        // checkStatus 2 gives 终端[A1]巡检结果:异常.
        return "终端[" + devicename + "]巡检结果:"+(checkStatus == 1 ? "正常" : "异常");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor, and writeInt
        // unboxes both Integers.
        dest.writeInt(checkStatus);
        dest.writeInt(fixStatus);
        dest.writeString(imgUrl);
        dest.writeString(devicename);
        dest.writeString(descript);
    }
}
