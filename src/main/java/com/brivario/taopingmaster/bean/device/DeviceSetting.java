/*
 * Holds the settings payload for one device: brightness and volume as strings with their
 * schedules, power-on and power-off times, a traffic alarm threshold and number, and version
 * details with upgrade and OTA beans. Brightness, volume, launch and shutdown times, threshold and
 * alarmcall start at non-null defaults, so a setting nobody assigns still reads back as that
 * default.
 */
package com.brivario.taopingmaster.bean.device;

import com.brivario.taopingmaster.bean.upgrade.OTABean;
import com.brivario.taopingmaster.bean.upgrade.UpgradeBean;

public class DeviceSetting {
    /**
     * Kept as a string that starts at "0", the same as volume.
     */
    private String brightness="0";
    private String brightnessschedule;
    private String volume="0";
    /**
     * Starts at the same "-2" value as shutdownTime.
     */
    private String launchTime = "-2";
    private String shutdownTime = "-2";//默认不改变时间
    private Long thresholdvalue = -1L;//默认不尽情流量报警
    private String volumeschedule;//媒体音量规程
    /**
     * A separate field from volumeschedule despite the near-identical name: this one is untyped,
     * and the two are read through getVolumeSchedule and getVolumeschedule respectively, so
     * setting one leaves the other unchanged.
     */
    private Object volumeSchedule;//媒体音量规程

    /**
     * Starts empty rather than null, unlike the version fields below, which stay null until they
     * are set.
     */
    private String alarmcall="";
    /**
     * Held as a string here, while DeviceDetail keeps versioncode as an Integer.
     */
    private String versioncode;
    private String softwareversionname;
    private String osversion;//操作系统版本/sdk版本
    private UpgradeBean softversion;
    /**
     * Named oat even though its type is OTABean; its accessors are getOat and setOat.
     */
    private OTABean oat;
    public String getBrightness() {
        return brightness;
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    public String getBrightnessschedule() {
        return brightnessschedule;
    }

    public void setBrightnessschedule(String brightnessschedule) {
        this.brightnessschedule = brightnessschedule;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(String launchTime) {
        this.launchTime = launchTime;
    }

    public String getShutdownTime() {
        return shutdownTime;
    }

    public void setShutdownTime(String shutdownTime) {
        this.shutdownTime = shutdownTime;
    }

    public Long getThresholdvalue() {
        return thresholdvalue;
    }

    public void setThresholdvalue(Long thresholdvalue) {
        this.thresholdvalue = thresholdvalue;
    }

    public String getVolumeschedule() {
        return volumeschedule;
    }

    public void setVolumeschedule(String volumeschedule) {
        this.volumeschedule = volumeschedule;
    }

    public String getAlarmcall() {
        return alarmcall;
    }

    public void setAlarmcall(String alarmcall) {
        this.alarmcall = alarmcall;
    }

    public String getSoftwareversionname() {
        return softwareversionname;
    }

    public void setSoftwareversionname(String softwareversionname) {
        this.softwareversionname = softwareversionname;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public UpgradeBean getSoftversion() {
        return softversion;
    }

    public void setSoftversion(UpgradeBean softversion) {
        this.softversion = softversion;
    }

    public OTABean getOat() {
        return oat;
    }

    public void setOat(OTABean oat) {
        this.oat = oat;
    }

    public Object getVolumeSchedule() {
        return volumeSchedule;
    }

    public void setVolumeSchedule(Object volumeSchedule) {
        this.volumeSchedule = volumeSchedule;
    }
}
