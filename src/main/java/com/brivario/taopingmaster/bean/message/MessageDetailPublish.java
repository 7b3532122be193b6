/*
 * Holds the details of one published message: its id and content plus lists of per-device program
 * statuses, program data, device details, approval entries and organization groups. It has only
 * getters and setters with no logic, and every list is null until set.
 */
package com.brivario.taopingmaster.bean.message;

import com.brivario.taopingmaster.bean.device.DeviceDetail;
import com.brivario.taopingmaster.bean.device.DeviceGroup;
import com.brivario.taopingmaster.bean.program.ProgramData;

import java.util.List;

public class MessageDetailPublish {
    private Long id;
    private String msgcontent;
    /**
     * Each entry is a MessageProgram record, which carries one device's download status and sizes
     * for one program; these records sort with successful ones last.
     */
    private List<MessageProgram> programStatusList;
    private List<ProgramData> programmeList;
    private List<DeviceDetail> deviceList;
    /**
     * Uses the same MessageProgramReview type as the approval list in HMessage.
     */
    private List<MessageProgramReview> messageApproveList;
    private List<DeviceGroup> organizationGroupList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgcontent() {
        return msgcontent;
    }

    public void setMsgcontent(String msgcontent) {
        this.msgcontent = msgcontent;
    }

    public List<MessageProgram> getProgramStatusList() {
        return programStatusList;
    }

    public void setProgramStatusList(List<MessageProgram> programStatusList) {
        this.programStatusList = programStatusList;
    }

    public List<ProgramData> getProgrammeList() {
        return programmeList;
    }

    public void setProgrammeList(List<ProgramData> programmeList) {
        this.programmeList = programmeList;
    }

    public List<DeviceDetail> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceDetail> deviceList) {
        this.deviceList = deviceList;
    }

    public List<MessageProgramReview> getMessageApproveList() {
        return messageApproveList;
    }

    public void setMessageApproveList(List<MessageProgramReview> messageApproveList) {
        this.messageApproveList = messageApproveList;
    }

    public List<DeviceGroup> getOrganizationGroupList() {
        return organizationGroupList;
    }

    public void setOrganizationGroupList(List<DeviceGroup> organizationGroupList) {
        this.organizationGroupList = organizationGroupList;
    }
}
