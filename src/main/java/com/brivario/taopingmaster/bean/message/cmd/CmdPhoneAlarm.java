/*
 * Carries the list of alarm phone numbers for devices, edited through clearPhone and addPhone,
 * under message type alarm_phone. Its preview counts how many target devices have finished, using
 * the message's device list.
 */
package com.brivario.taopingmaster.bean.message.cmd;

import android.text.TextUtils;

import com.gardetro.mylibrary.gallery.JsonUtil;
import com.brivario.taopingmaster.bean.message.MessageDevice;
import com.brivario.taopingmaster.bean.message.receive.HMessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置终端报警电话
 */

public class CmdPhoneAlarm extends HMessageType{

    /**
     * Starts as an empty list so that clearPhone and addPhone work on a new instance; setPhoneList
     * replaces it.
     */
    private List<String> phoneList = new ArrayList<>();

    public List<String> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    @Override
    public String getMessageType() {
        return "alarm_phone";
    }

    @Override
    public String getMessagePreview() {

        // The already-built device list is used first, and the JSON string is parsed only when
        // that list is null. A non-null empty list therefore goes straight to the success text.
        List<MessageDevice> list = hMessage.getMessageDeviceList();

        if (list == null && !TextUtils.isEmpty(hMessage.getDeviceListStr())) {
            list = JsonUtil.fromJsonList(hMessage.getDeviceListStr(), MessageDevice.class);
        }

        if (list == null || list.size() == 0) {
            return "终端报警电话设置成功";
        }

        int done = 0;
        for (MessageDevice device : list) {
            if (1 == device.getStatus())
                done++;
        }



        return "终端报警电话设置" + list.size() + "台终端，已完成" + done + "台";
    }

    public void clearPhone(){
        phoneList.clear();
    }
    public void addPhone(String phone){
        phoneList.add(phone);
    }
}
