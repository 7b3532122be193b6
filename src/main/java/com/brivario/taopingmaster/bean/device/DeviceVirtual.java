package com.brivario.taopingmaster.bean.device;

/**
 * 终端的通道 (DeviceDetail.deviceVirtualList); no caller reads it.
 */
public class DeviceVirtual {
}
