/*
 * Base type for the payloads that XmppManager.sendMessage and sendMessages send: a subclass's
 * getMsgType becomes the message subject and getMsgContent becomes the message body.
 */
package com.gardetro.mylibrary.modules.chat;

import com.gardetro.mylibrary.gallery.JsonUtil;

public abstract class BaseMessage {

    protected String handleId;
    protected String timeOut;
    protected Integer needResponse = 0;

    public BaseMessage() {
    }

    public String getHandleId() {
        return handleId;
    }

    public void setHandleId(String handleId) {
        this.handleId = handleId;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public Integer getNeedResponse() {
        return needResponse;
    }

    public void setNeedResponse(Integer needResponse) {
        this.needResponse = needResponse;
    }

    /**
     * Hands the whole object, subclass included, to JsonUtil.toJson and returns that result
     * unchanged.
     */
    public String getMsgContent() {
        return JsonUtil.toJson(this);
    }

    public abstract String getMsgType();
}
