/*
 * Holds the device counts for one batch message: a total, a status-1 count and a status-2 count,
 * all fixed at construction.
 */
package com.brivario.taopingmaster.bean.device;

/**
 * 批量消息的终端数: 总数, 状态1的数目, 状态2 (已完成) 的数目
 */
public class DeviceNumBatchMsg {

    private int totalNum;
    private int failureNum;
    private int successNum;

    /**
     * The argument order is total, then the status-1 count, then the status-2 count; passing the
     * last two the other way round swaps the counts.
     */
    public DeviceNumBatchMsg(int totalNum, int failureNum, int successNum) {
        this.totalNum = totalNum;
        this.failureNum = failureNum;
        this.successNum = successNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getSuccessNum() {
        return successNum;
    }
}
