/*
 * Response to a traffic check command, carrying the traffic figure and the connection mode, with
 * the type "check_network_resp".
 */
package com.brivario.taopingmaster.bean.message.resp;

import com.brivario.taopingmaster.bean.message.receive.HMessageType;

/**
 * 流量检查指令返回
 */
public class MsgCheckNetworkResponse extends HMessageType {
    /**
     * Mode values for the mode field; an unset mode is 0 and so reads as MODE_WIFI.
     */
    public static final int MODE_WIFI = 0;
    public static final int MODE_DATA = 1;


    private long traffic;

    public long getTraffic() {
        return traffic;
    }

    public void setTraffic(long traffic) {
        this.traffic = traffic;
    }

    private int mode;

    public MsgCheckNetworkResponse() {
    }


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String getMessagePreview() {
        return null;
    }

    @Override
    public String getMessageType() {
        return "check_network_resp";
    }

    /**
     * Fixed status text shown while the traffic query is pending.
     */
    public String getCmdQequestStr() {
        return "流量查询中...";
    }
}
