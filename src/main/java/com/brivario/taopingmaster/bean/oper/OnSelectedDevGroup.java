/*
 * Carries a chosen DeviceGroup together with a flag marking whether it is the root. The
 * constructor sets both, and the setters can change them later; there is no other logic.
 */
package com.brivario.taopingmaster.bean.oper;

import com.brivario.taopingmaster.bean.device.DeviceGroup;

/**
 * 选择集团事件
 * 
 *
 */
public class OnSelectedDevGroup {
	private DeviceGroup deviceGroup;
	private boolean isRoot;
	public OnSelectedDevGroup(DeviceGroup deviceGroup,boolean isRoot) {
		this.deviceGroup = deviceGroup;
		this.isRoot = isRoot;
	}
	public DeviceGroup getDeviceGroup() {
		return deviceGroup;
	}
	public void setDeviceGroup(DeviceGroup deviceGroup) {
		this.deviceGroup = deviceGroup;
	}
	public boolean isRoot() {
		return isRoot;
	}
	public void setRoot(boolean isRoot) {
		this.isRoot = isRoot;
	}
	
}
