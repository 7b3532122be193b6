/*
 * Fallback message type whose preview and type both come straight from the wrapped HMessage, so
 * hMessage must be set before either is read.
 */
package com.brivario.taopingmaster.bean.message.receive;

import com.brivario.taopingmaster.bean.message.HMessage;

/**
 * 默认的数据处理类型
 */
public class MsgBaseString extends HMessageType {


    public MsgBaseString() {
    }

    public MsgBaseString(HMessage hMessage) {
        this.hMessage = hMessage;
    }

    @Override
    public String getMessagePreview() {
        return hMessage.getMsgcontent();
    }

    @Override
    public String getMessageType() {
        return hMessage.getMsgtype();
    }
}
