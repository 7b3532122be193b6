/*
 * Plain data holder for a command's content, type and timeout, with one getter and setter per
 * field and no other logic. The timeout is a primitive long, so it reads 0 until set.
 */
package com.brivario.taopingmaster.bean.message;

public class CommandWaitJSON {
    private String cmdcontent;
    private String cmdtype;
    private long timeout;

    public String getCmdcontent() {
        return cmdcontent;
    }

    public void setCmdcontent(String cmdcontent) {
        this.cmdcontent = cmdcontent;
    }

    public String getCmdtype() {
        return cmdtype;
    }

    public void setCmdtype(String cmdtype) {
        this.cmdtype = cmdtype;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
