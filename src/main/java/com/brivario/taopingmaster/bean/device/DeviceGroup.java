/*
 * Models a device group as a tree node: deviceGroups holds child nodes added with addChild or
 * setDeviceGroups, and parent holds the server's raw JSON for the granted tree. The Parcel writes
 * the scalar fields and then the child list, which recurses through CREATOR, so a whole subtree
 * travels in one Parcel. parent is not written, so it is null after unparcelling.
 */
package com.brivario.taopingmaster.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 终端组. parent holds the server's JSON tree of the groups granted to the user
 * ({children:[{text:{...}, children:[...]}]}); deviceGroups are the loaded child groups.
 */
public class DeviceGroup implements Parcelable {

    private Long id;
    private Long pid;
    private Long ownerid;
    private String groupname;
    /**
     * amount and granttype are boxed, so null means no value was sent; writeValue keeps that null
     * across a Parcel.
     */
    private Integer amount;
    private Integer granttype;
    private int type;
    private boolean leaf;
    private String createddtm;
    private String parent;
    /**
     * Stays null until addChild or setDeviceGroups is called, so callers of getDeviceGroups must
     * allow for null.
     */
    private List<DeviceGroup> deviceGroups;

    public DeviceGroup() {
    }

    protected DeviceGroup(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        pid = (Long) in.readValue(Long.class.getClassLoader());
        ownerid = (Long) in.readValue(Long.class.getClassLoader());
        groupname = in.readString();
        amount = (Integer) in.readValue(Integer.class.getClassLoader());
        granttype = (Integer) in.readValue(Integer.class.getClassLoader());
        type = in.readInt();
        // leaf travels as one byte: 1 for true, 0 for false.
        leaf = in.readByte() != 0;
        createddtm = in.readString();
        // Recurses into each child through CREATOR; a null list written by writeTypedList comes
        // back as null, not as an empty list.
        deviceGroups = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(pid);
        dest.writeValue(ownerid);
        dest.writeString(groupname);
        dest.writeValue(amount);
        dest.writeValue(granttype);
        dest.writeInt(type);
        dest.writeByte((byte) (leaf ? 1 : 0));
        dest.writeString(createddtm);
        dest.writeTypedList(deviceGroups);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceGroup> CREATOR = new Creator<DeviceGroup>() {
        @Override
        public DeviceGroup createFromParcel(Parcel in) {
            return new DeviceGroup(in);
        }

        @Override
        public DeviceGroup[] newArray(int size) {
            return new DeviceGroup[size];
        }
    };

    /**
     * Creates the list on first use, so a group that never gets a child keeps a null list rather
     * than an empty one.
     */
    public void addChild(DeviceGroup child) {
        if (deviceGroups == null) {
            deviceGroups = new ArrayList<>();
        }
        deviceGroups.add(child);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public void setOwnerid(Long ownerid) {
        this.ownerid = ownerid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getGranttype() {
        return granttype;
    }

    public void setGranttype(Integer granttype) {
        this.granttype = granttype;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public void setCreateddtm(String createddtm) {
        this.createddtm = createddtm;
    }

    public String getParent() {
        return parent;
    }

    public List<DeviceGroup> getDeviceGroups() {
        return deviceGroups;
    }

    public void setDeviceGroups(List<DeviceGroup> deviceGroups) {
        this.deviceGroups = deviceGroups;
    }
}
