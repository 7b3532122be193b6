/*
 * Response to a screenshot command, holding the picture path and resolving it to a full URL; its
 * type is "screenshot_resp".
 */
package com.brivario.taopingmaster.bean.message.resp;

import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.bean.message.receive.HMessageType;

/**
 * 截屏
 */
public class MsgScreenshotResponse extends HMessageType {


    private String picUrl;
    private long size;

    public String getUrl() {
        String midUrl = picUrl;
        if (midUrl != null && !midUrl.startsWith("http://") && !midUrl.startsWith("https://")) {
            if (midUrl.startsWith("/")) {
                midUrl = midUrl.substring(1);
            }
            midUrl = AppConfig.ServerConfig.getSwallowUrl() + "show/" + midUrl;
        }
        return midUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public String getMessagePreview() {
        return null;
    }

    @Override
    public String getMessageType() {
        return "screenshot_resp";
    }

    /**
     * Fixed status text shown while the screenshot is pending.
     */
    public String getCmdQequestStr() {
        return "截屏执行中...";
    }
}
