/*
 * A chat BaseMessage that stores an optional handle id and returns null from getMsgType.
 */
package com.brivario.taopingmaster.bean.message.cmd;

import com.gardetro.mylibrary.modules.chat.BaseMessage;

public class MessSendCmd extends BaseMessage{

    public MessSendCmd(){

    }

    public MessSendCmd(String handleId) {
        this.handleId = handleId;
    }

    @Override
    public String getMsgType() {
        return null;
    }
}
