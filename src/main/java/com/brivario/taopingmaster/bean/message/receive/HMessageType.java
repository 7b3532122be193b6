/*
 * Abstract base for chat messages: each subclass supplies a preview text and a type string, and
 * the BaseMessage hook getMsgType forwards to that type. The wrapped HMessage and the viewData
 * string are shared state that subclasses and callers read and set.
 */
package com.brivario.taopingmaster.bean.message.receive;

import com.gardetro.mylibrary.modules.chat.BaseMessage;
import com.brivario.taopingmaster.bean.message.HMessage;

public abstract class HMessageType extends BaseMessage{

    protected HMessage hMessage;

    protected String viewData;

    public HMessage gethMessage() {
        return hMessage;
    }

    public HMessageType sethMessage(HMessage hMessage) {
        this.hMessage = hMessage;
        return this;
    }

    /**
     * 界面展示数据
     */
    public abstract String getMessagePreview();

    public String getViewData() {
        return viewData;
    }

    public void setViewData(String viewData) {
        this.viewData = viewData;
    }

    /**
     * The notification text defaults to the preview, so a subclass can override this alone to
     * notify with wording that differs from its list preview.
     */
    protected String getNotifyContent() {
        return getMessagePreview();
    }

    public String getMsgNotifyCon() {
        return getNotifyContent();
    }

    /**
     * 界面类型
     */
    public abstract String getMessageType();

    @Override
    public String getMsgType() {
        return getMessageType();
    }
}
