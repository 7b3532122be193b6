/*
 * Holds a device's current traffic value, its threshold and the device id, and reports a fixed
 * reminder preview and the type "over_threshold".
 */
package com.brivario.taopingmaster.bean.message.receive;

/**
 * 终端流量达到阈值提醒实体
 */
public class MsgDeviceThreshold extends HMessageType {


    /**
     * These three values are boxed Longs, so each stays null until its setter is called.
     */
    private Long currentValue;
    private Long thresholdValue;
    private Long deviceId;

    public Long getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(Long currentValue) {
        this.currentValue = currentValue;
    }

    public Long getThresholdValue() {
        return thresholdValue;
    }

    public void setThresholdValue(Long thresholdValue) {
        this.thresholdValue = thresholdValue;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public MsgDeviceThreshold() {
    }

    /**
     * The preview and type ignore the three fields and the wrapped HMessage, so they work even
     * when hMessage is null.
     */
    @Override
    public String getMessagePreview() {
        return "终端流量提醒";
    }

    @Override
    public String getMessageType() {
        return "over_threshold";
    }
}
