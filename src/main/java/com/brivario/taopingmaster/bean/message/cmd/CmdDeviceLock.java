/*
 * Represents a command that locks or unlocks a device, under message type lock_device, with
 * preview text chosen from the lock flag.
 */
package com.brivario.taopingmaster.bean.message.cmd;

import com.brivario.taopingmaster.bean.message.receive.HMessageType;

/**
 * 锁定终端
 */

public class CmdDeviceLock extends HMessageType{

    private Boolean lock;//true：锁住终端，false:解锁终端

    public CmdDeviceLock(){

    }

    public CmdDeviceLock(Boolean lock) {
        this.lock = lock;
    }

    public Boolean isLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }

    @Override
    public String getMessageType() {
        return "lock_device";
    }

    @Override
    public String getMessagePreview() {

        // A null flag, as left by the no-argument constructor, gives a neutral text that covers
        // both actions.
        if(lock == null)
            return "终端锁定或解锁";

        return "终端"+(lock ? "锁定" : "解锁");
    }
}
