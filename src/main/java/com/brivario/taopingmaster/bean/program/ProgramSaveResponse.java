/*
 * Holds the result of saving programs: a program id, a handle string, a list of programs, devices
 * as both ids and details, a type string, a list of users and a list of program ids named as
 * failures. It has no logic, and each field is read and written only through its getter and setter
 * and starts as null.
 */
package com.brivario.taopingmaster.bean.program;

import com.brivario.taopingmaster.bean.device.DeviceDetail;
import com.brivario.taopingmaster.bean.user.User;

import java.util.List;

public class ProgramSaveResponse {

    /**
     * An Integer, while ProgramData ids and failProgrammeidList use Long, so comparing them needs
     * a conversion.
     */
    private Integer programmeid;

    private String handleID;
    private List<ProgramData> programmeList;

    private List<Long> deviceidList;
    private List<DeviceDetail> deviceList;



    private String type;
    private List<User> userList;

    /**
     * Ids are held as Long, the same type that ProgramData.getId returns.
     */
    private List<Long> failProgrammeidList;

    public Integer getProgrammeid() {
        return programmeid;
    }

    public void setProgrammeid(Integer programmeid) {
        this.programmeid = programmeid;
    }

    public List<DeviceDetail> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceDetail> deviceList) {
        this.deviceList = deviceList;
    }

    public String getHandleID() {
        return handleID;
    }

    public void setHandleID(String handleID) {
        this.handleID = handleID;
    }

    public List<ProgramData> getProgrammeList() {
        return programmeList;
    }

    public void setProgrammeList(List<ProgramData> programmeList) {
        this.programmeList = programmeList;
    }

    public List<Long> getDeviceidList() {
        return deviceidList;
    }

    public void setDeviceidList(List<Long> deviceidList) {
        this.deviceidList = deviceidList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    public List<Long> getFailProgrammeidList() {
        return failProgrammeidList;
    }

    public void setFailProgrammeidList(List<Long> failProgrammeidList) {
        this.failProgrammeidList = failProgrammeidList;
    }

}
