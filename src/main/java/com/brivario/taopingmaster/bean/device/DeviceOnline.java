/*
 * Holds the online and offline device counts; both are boxed and may be null.
 */
package com.brivario.taopingmaster.bean.device;

/**
 * 终端在线/离线数
 */
public class DeviceOnline {

    private Integer onLine;
    private Integer offLine;

    public Integer getOnLine() {
        return onLine;
    }

    public Integer getOffLine() {
        return offLine;
    }
}
