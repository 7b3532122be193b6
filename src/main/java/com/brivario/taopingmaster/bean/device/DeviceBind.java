/*
 * Holds a device binding that travels two ways: as a BaseMessage whose message type is the
 * bind-info request action, and as a Parcelable passed between screens. Setters fill in identity,
 * settings, owner and device name, and setLocationInfo copies a picked address in one call. The
 * Parcel carries the eighteen fields declared here in a fixed order.
 */
package com.brivario.taopingmaster.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivario.taopingmaster.modules.eventbus.MessageActions;
import com.gardetro.mylibrary.modules.chat.BaseMessage;

/**
 * 终端绑定信息: read from the device's QR code, completed by the user and sent to the device
 * over XMPP as "bind_info".
 */
public class DeviceBind extends BaseMessage implements Parcelable {

    /**
     * Nullable, so it is parcelled with writeValue and comes back null when unset.
     */
    private Long id;
    private String uniqueId;
    private String blueAddress;
    private String uuid;
    /**
     * Volume, brightness and status are primitives, so each defaults to 0 when not set.
     */
    private int volume;
    private int brightness;
    private int status;
    /**
     * Kept as a String here, unlike the Long userId of BDAddressInfo.
     */
    private String userId;
    private String deviceName;
    private String name;
    private String address;
    /**
     * Longitude is declared, set and parcelled before latitude, which is the reverse of
     * BDAddressInfo.
     */
    private double longitude;
    private double latitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;

    public DeviceBind() {
    }

    /**
     * Must mirror writeToParcel field by field. Longitude is read before latitude here, so copying
     * the order from BDAddressInfo would swap the coordinates.
     */
    protected DeviceBind(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        uniqueId = in.readString();
        blueAddress = in.readString();
        uuid = in.readString();
        volume = in.readInt();
        brightness = in.readInt();
        status = in.readInt();
        userId = in.readString();
        deviceName = in.readString();
        name = in.readString();
        address = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        streetNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(uniqueId);
        dest.writeString(blueAddress);
        dest.writeString(uuid);
        dest.writeInt(volume);
        dest.writeInt(brightness);
        dest.writeInt(status);
        dest.writeString(userId);
        dest.writeString(deviceName);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(streetNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances, and arrays of them, through the protected Parcel
     * constructor.
     */
    public static final Creator<DeviceBind> CREATOR = new Creator<DeviceBind>() {
        @Override
        public DeviceBind createFromParcel(Parcel in) {
            return new DeviceBind(in);
        }

        @Override
        public DeviceBind[] newArray(int size) {
            return new DeviceBind[size];
        }
    };

    /**
     * Returns the bind-info request action as the message type of this payload, the same for every
     * instance.
     */
    @Override
    public String getMsgType() {
        return MessageActions.RequestActions.BIND_INFO;
    }

    /**
     * 终端地址 (from the address picker)
     */
    public void setLocationInfo(String name, String address, double longitude, double latitude,
                                String province, String city, String district, String street,
                                String streetNumber) {
        // Overwrites all nine location fields at once, nulls included, so passing a partial
        // address clears the fields it leaves out.
        this.name = name;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getBlueAddress() {
        return blueAddress;
    }

    public void setBlueAddress(String blueAddress) {
        this.blueAddress = blueAddress;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
