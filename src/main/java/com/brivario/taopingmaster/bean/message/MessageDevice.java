/*
 * Records one device's handling of a message: the message and target device ids, a status, a
 * command result and the device name. Its only logic is compareTo, which sorts devices with status
 * 1 after all others and orders the rest by ascending status.
 */
package com.brivario.taopingmaster.bean.message;

public class MessageDevice implements Comparable<MessageDevice> {
    /**
     * 主键
     */
    private Long id;
    /**
     * 消息ID
     */
    private Long messageid;
    private Long groupid;
    /**
     * 目标机ID
     */
    private Long todeviceid;
    private String devicename;
    /**
     * 处理状态
     */
    private Integer status;
    /**
     * 命令结果
     */
    private String cmdresult;
    /**
     * 创建时间
     */
    private String createddtm;
    /**
     * 删除标记
     */
    private Integer deleteflag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMessageid() {
        return messageid;
    }

    public void setMessageid(Long messageid) {
        this.messageid = messageid;
    }

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public Long getTodeviceid() {
        return todeviceid;
    }

    public void setTodeviceid(Long todeviceid) {
        this.todeviceid = todeviceid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCmdresult() {
        return cmdresult;
    }

    public void setCmdresult(String cmdresult) {
        this.cmdresult = cmdresult;
    }

    public String getCreateddtm() {
        return createddtm;
    }

    public void setCreateddtm(String createddtm) {
        this.createddtm = createddtm;
    }

    public Integer getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(Integer deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    @Override
    public int compareTo(MessageDevice another) {
        /*
         * 按处理状态排序。规则：
         * 状态为1的，保持在后面；状态不为1的，保持在前面
         * 其他情况按照升序排序
         */

        if (another == null)
            return 0;
        // A null other device counts as equal. Example: statuses 1, 3, 0 sort to 0, 3, 1, because
        // 1 loses to any other value and 0 - 3 is negative.
        if (status == 1 && another.status != 1)
            return 1;
        if (status != 1 && another.status == 1)
            return -1;
        // Reached when both statuses are 1, giving 0, or when neither is 1, where the plain
        // difference gives ascending order.
        return status - another.status;
    }
}
