package com.brivario.taopingmaster.bean.device;

/**
 * 组的设置详情 (getGroupDetails); no caller reads it.
 */
public class DeviceGroupSettingDto {
}
