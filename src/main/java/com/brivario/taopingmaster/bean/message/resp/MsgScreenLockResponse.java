/*
 * Response to a lock or unlock command, with the type "lock_device_resp" and a status text chosen
 * by the lock flag.
 */
package com.brivario.taopingmaster.bean.message.resp;

import com.brivario.taopingmaster.bean.message.receive.HMessageType;

/**
 * 锁屏回调
 */
public class MsgScreenLockResponse extends HMessageType {

    private boolean lock;

    /**
     * getLock and isLock both return the same lock field.
     */
    public boolean getLock() {
        return lock;
    }

    public MsgScreenLockResponse(boolean lock) {
        this.lock = lock;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public String getMessagePreview() {
        return null;
    }

    @Override
    public String getMessageType() {
        return "lock_device_resp";
    }

    /**
     * True gives the locking-in-progress text; false gives the unlocking-in-progress text.
     */
    public String getCmdQequestStr() {
        return lock ? "锁屏执行中..." : "解锁执行中...";
    }

}
