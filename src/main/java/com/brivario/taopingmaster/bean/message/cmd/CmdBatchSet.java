/*
 * Carries a batch device-settings command with power-on and power-off times, brightness, volume
 * and a noise threshold, under message type user_set_batch. getTimeStr turns a seconds value into
 * an HH:mm label. getMessagePreview parses the message's device JSON and counts the devices whose
 * status is 1.
 */
package com.brivario.taopingmaster.bean.message.cmd;

import android.text.TextUtils;

import com.gardetro.mylibrary.gallery.JsonUtil;
import com.brivario.taopingmaster.bean.message.MessageDevice;
import com.brivario.taopingmaster.bean.message.receive.HMessageType;

import java.util.List;

/**
 * 批量设置
 * 包含开关机时间，音量，亮度参数
 */

public class CmdBatchSet extends HMessageType {

    /**
     * The two times and the threshold start at -1, while brightness and volume start as null.
     */
    private Integer launchTime = -1;//开机时间
    private Integer shutdownTime = -1;//关机时间
    private Integer brightness ;//亮度
    private Integer volume ;//音量
    private Integer thresholdvalue = -1;//当前环境噪音的阈值，默认-1

    public Integer getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(Integer launchTime) {
        this.launchTime = launchTime;
    }

    public Integer getShutdownTime() {
        return shutdownTime;
    }

    public void setShutdownTime(Integer shutdownTime) {
        this.shutdownTime = shutdownTime;
    }

    public Integer getBrightness() {
        return brightness;
    }

    public void setBrightness(Integer brightness) {
        this.brightness = brightness;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public Integer getThresholdvalue() {
        return thresholdvalue;
    }

    public void setThresholdvalue(Integer thresholdvalue) {
        this.thresholdvalue = thresholdvalue;
    }

    /**
     * 将秒数转为 HH:mm，空值、-1、-2 返回 null，非数字原样返回
     * @param cTime 查询设置服务器数据返回的时间格式
     */
    public String getTimeStr(String cTime){

        // Null, empty, -1 and -2 all give null, so callers must handle a null label.
        if(TextUtils.isEmpty(cTime) || "-1".equals(cTime) || "-2".equals(cTime))
            return null;

        // Only strings made purely of digits are converted, so "08:30" fails the match and comes
        // back unchanged. A digit string beyond int range makes parseInt throw
        // NumberFormatException.
        if(cTime.matches("^\\d+$")){
            int hour;
            int minute;

            // Seconds are cut down to whole minutes, then split into hours and minutes. "3660"
            // gives 61 minutes, which is 01:01, and "90000" gives 1500 minutes, which is 25:00,
            // because hours do not wrap at 24.
            int time = Integer.parseInt(cTime)/60;

            hour = time/60;
            minute = time%60;

            return (hour >= 10 ? hour+"" : "0"+hour)+":"+(minute >= 10 ? minute+"" : "0"+minute);
        }

        return cTime;
    }


    @Override
    public String getMessagePreview() {

        // With no device list the generic success text is shown, and the same text covers a list
        // that parses to null or to nothing.
        if(TextUtils.isEmpty(hMessage.getDeviceListStr())){
            return "终端操作设置成功";
        }else{

            List<MessageDevice> list = JsonUtil.fromJsonList(hMessage.getDeviceListStr(),MessageDevice.class);

            if(list == null || list.size() == 0){
                return "终端操作设置成功";
            }

            int done = 0;
            for(MessageDevice device : list){
                // Only status 1 counts as done, so three devices with statuses 1, 0 and 1 give
                // 终端批量设置3台终端，已完成2台.
                if(1 == device.getStatus())
                    done++;
            }

            return "终端批量设置"+list.size()+"台终端，已完成"+done+"台";
        }

    }

    @Override
    public String getMessageType() {
        return "user_set_batch";
    }
}
