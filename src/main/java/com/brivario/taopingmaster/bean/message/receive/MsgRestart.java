/*
 * Builds a progress summary for a restart command from the wrapped HMessage's target devices; the
 * type is fixed as "restart".
 */
package com.brivario.taopingmaster.bean.message.receive;

import android.text.TextUtils;

import com.gardetro.mylibrary.gallery.JsonUtil;
import com.brivario.taopingmaster.bean.message.MessageDevice;

import java.util.List;

/**
 * 重启指令
 */
public class MsgRestart extends HMessageType {

    public MsgRestart() {
    }

    @Override
    public String getMessagePreview() {
        // The already parsed list is preferred; the JSON string is parsed only when that list is
        // null, so an empty parsed list is never replaced.
        List<MessageDevice> deviceList = hMessage.getMessageDeviceList();
        if (deviceList == null) {
            if (!TextUtils.isEmpty(hMessage.getDeviceListStr())) {
                deviceList = JsonUtil.fromJsonList(hMessage.getDeviceListStr(), MessageDevice.class);
            }
        }
        // A null or empty list falls back to a generic success text. With three devices, two of
        // them at status 1, the text reports 3 devices with 2 completed.
        if (deviceList != null && deviceList.size() != 0) {
            int complete = 0;
            for (MessageDevice device : deviceList) {
                if (1 == device.getStatus()) {
                    complete++;
                }
            }
            return "终端重启设置" + deviceList.size() + "台终端，已完成" + complete + "台";
        }
        return "终端重启设置成功";
    }

    @Override
    public String getMessageType() {
        return "restart";
    }
}
