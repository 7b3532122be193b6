/*
 * Response to a restart command, with a fixed in-progress preview and the type "restart_resp".
 */
package com.brivario.taopingmaster.bean.message.resp;

import com.brivario.taopingmaster.bean.message.receive.HMessageType;

/**
 * 重启指令返回
 */
public class MsgRestartResponse extends HMessageType {


    @Override
    public String getMessagePreview() {
        return "重启命令执行中...";
    }

    @Override
    public String getMessageType() {
        return "restart_resp";
    }
}
