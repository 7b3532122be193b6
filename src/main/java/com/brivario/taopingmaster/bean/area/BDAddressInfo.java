/*
 * Describes a picked map address that also serves as a stored row: the same object is a greenDAO
 * entity read and written by BDAddressInfoDao, and a Parcelable passed between screens. Both paths
 * carry all eleven fields, and each keeps its own order. The DAO follows its column ordinals, and
 * the Parcel follows writeToParcel.
 */
package com.brivario.taopingmaster.bean.area;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 百度地图选取的地址, also kept as the user's search history (greenDAO table BDADDRESS_INFO).
 */
@Entity
public class BDAddressInfo implements Parcelable {

    /**
     * Null until the row is inserted; the DAO then writes the new row id back through setId, so a
     * null id means the entry is not stored yet.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Owner of the entry; it is nullable, so it is parcelled with writeValue rather than
     * writeLong.
     */
    private Long userId;
    private String name;
    private String address;
    /**
     * Latitude and longitude are primitives, so an unset point is 0.0 rather than null, and the
     * table declares both columns NOT NULL.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;

    /**
     * Full constructor used by BDAddressInfoDao.readEntity; its parameter order matches the column
     * order, with latitude before longitude.
     */
    public BDAddressInfo(Long id, Long userId, String name, String address, double latitude,
            double longitude, String province, String city, String district, String street,
            String streetNumber) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }

    public BDAddressInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added on one side must
     * be added at the same position on the other, or every later value shifts into the wrong
     * field.
     */
    protected BDAddressInfo(Parcel in) {
        // readValue restores a null id as null, which readLong could not do.
        id = (Long) in.readValue(Long.class.getClassLoader());
        userId = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        streetNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(userId);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(streetNumber);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<BDAddressInfo> CREATOR = new Creator<BDAddressInfo>() {
        @Override
        public BDAddressInfo createFromParcel(Parcel in) {
            return new BDAddressInfo(in);
        }

        @Override
        public BDAddressInfo[] newArray(int size) {
            return new BDAddressInfo[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }
}
