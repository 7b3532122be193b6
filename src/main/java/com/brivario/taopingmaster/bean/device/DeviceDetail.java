/*
 * Models one display device: identity, manager, control settings such as lock, brightness and
 * volume, location, screen size, system and software versions, disk usage, alarm and
 * volume-schedule settings, and its virtual channels. Apart from plain accessors, it defines an
 * ordering through compareTo and a wifi check, and both read the same networkmodel string. Sorting
 * a list of these puts online devices first, then wired before wifi among online devices, then
 * earlier offline times first among offline devices. compareTo replaces a null offlinetime with
 * the empty string on both objects it compares.
 */
package com.brivario.taopingmaster.bean.device;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

public class DeviceDetail implements Comparable<DeviceDetail> {
    private Long id;// -- 标识
    private Long virtualdeviceid;// -- 加密号
    private Integer type;// -- 类型 0硬件 1软件
    private Long deviceid;// -- 设备标示ID
    private String devicename;// -- 设备名称
    /**
     * compareTo uses this as the first sort key; its logic handles only 0 and 1, and any other
     * value shared by both devices makes them tie.
     */
    private Integer onlinestate;// -- 设备在线状态 0不在线 1在线
    private String uniqueid;// -- 设备在第三方平台的唯一标识
    /**
     * Must hold a number string, because compareTo parses it with Integer.parseInt when both
     * online devices have one; a non-numeric value throws NumberFormatException out of the sort.
     */
    private String networkmodel;//-- 网络连接模式 0WIFI 1-RJ45
    /**
     * Compared after '-', ':' and spaces are stripped, so it has to reduce to digits: a yyyy-MM-dd
     * HH:mm:ss string, for example, becomes yyyyMMddHHmmss.
     */
    private String offlinetime;//-- 离线时间
    /**
     * 终端设备的授权
     */
    private String authorizationcode;// -- 设备授权码
    private Long managerid;// -- 管理员ID
    private String managername;// -- 管理员
    private String phone;
    /**
     * 控制范围属性==========================================================================
     */
    private Integer lockstate; //  设备锁定 0 为解锁   1 为锁定
    private String internettrafficinformation;// -- 流量信息
    private Integer brightness;// -- 亮度调节
    private Integer volume;//--音量调节
    /**
     * 终端位置属性==========================================================================
     */
    private Double longitude; // -- 3D位置：经度
    private Double latitude; // -- 3D位置：纬度
    private String address;// -- 详细地址
    private String province;//-- 省
    private String city;//-- 市
    private String district;//-- 区
    private String street;//-- 道路
    private String streetnumber;//-- 门牌
    /**
     * 屏幕属性==============================================================================
     */
    private Long screenid;// -- Android 终端唯一 设备ID
    private Integer orientation; // --屏幕屏幕方向：横屏，竖屏
    private Integer screenwidth;// -- 屏幕宽度
    private Integer screenheight;// -- 屏幕高度
    /**
     * 终端设备属性==========================================================================
     */
    private String ostype;// -- 终端设备系统
    private String machinetype;// -- 终端类型
    private String softwareversionname;// -- 软件版本名称 例如：V01.1.0
    private Integer versioncode; // --软件版本code
    private String osversion; // --终端系统版本
    private String projectname;//-- 工程项目名称，用于云平台刷机出厂配置。
    private String hardwareversion;//-- 硬件版本号
    private Long harddisksize;// -- 硬盘大小 字节B
    private Long usedharddisksize;// -- 硬盘使用内存 字节B
    private String shutdowntime;//-- 关机器时间
    private String launchtime;//-- 开机时间
    private Integer status; // --状态 0离线 1开机 2关机 3工作
    /**
     * 报警属性==============================================================================
     */
    private String alarmcall;//-- 报警来电
    /**
     * Given in GB, while harddisksize and usedharddisksize are in bytes, so convert the units
     * before comparing them.
     */
    private Integer thresholdvalue;// -- 报警阀值（单位：GB）
    /**
     * 音量属性==============================================================================
     */
    private String volumeschedule; //媒体音量规程
    private Integer deleteflag; // --删除标记 无效1   有效0
    private String createddtm; // --创建日期
    /**
     * 关联属性
     */
    private List<DeviceVirtual> deviceVirtualList;// -- 通道ID

    /**
     * Can return the empty string instead of null once this object has been compared against
     * another offline device.
     */
    public String getOfflinetime() {
        return offlinetime;
    }

    public void setOfflinetime(String offlinetime) {
        this.offlinetime = offlinetime;
    }

    public String getNetworkmodel() {
        return networkmodel;
    }

    public void setNetworkmodel(String networkmodel) {
        this.networkmodel = networkmodel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVirtualdeviceid() {
        return virtualdeviceid;
    }

    public void setVirtualdeviceid(Long virtualdeviceid) {
        this.virtualdeviceid = virtualdeviceid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getManagerid() {
        return managerid;
    }

    public void setManagerid(Long managerid) {
        this.managerid = managerid;
    }

    public String getAuthorizationcode() {
        return authorizationcode;
    }

    public void setAuthorizationcode(String authorizationcode) {
        this.authorizationcode = authorizationcode;
    }

    public String getManagername() {
        return managername;
    }

    public void setManagername(String managername) {
        this.managername = managername;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getScreenid() {
        return screenid;
    }

    public void setScreenid(Long screenid) {
        this.screenid = screenid;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public Integer getScreenwidth() {
        return screenwidth;
    }

    public void setScreenwidth(Integer screenwidth) {
        this.screenwidth = screenwidth;
    }

    public Integer getScreenheight() {
        return screenheight;
    }

    public void setScreenheight(Integer screenheight) {
        this.screenheight = screenheight;
    }

    public String getOstype() {
        return ostype;
    }

    public void setOstype(String ostype) {
        this.ostype = ostype;
    }

    public String getMachinetype() {
        return machinetype;
    }

    public void setMachinetype(String machinetype) {
        this.machinetype = machinetype;
    }

    public String getSoftwareversionname() {
        return softwareversionname;
    }

    public void setSoftwareversionname(String softwareversionname) {
        this.softwareversionname = softwareversionname;
    }

    public Integer getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(Integer versioncode) {
        this.versioncode = versioncode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getLaunchtime() {
        return launchtime;
    }

    public void setLaunchtime(String launchtime) {
        this.launchtime = launchtime;
    }

    public String getShutdowntime() {
        return shutdowntime;
    }

    public void setShutdowntime(String shutdowntime) {
        this.shutdowntime = shutdowntime;
    }

    public Long getUsedharddisksize() {
        return usedharddisksize;
    }

    public void setUsedharddisksize(Long usedharddisksize) {
        this.usedharddisksize = usedharddisksize;
    }

    public Long getHarddisksize() {
        return harddisksize;
    }

    public void setHarddisksize(Long harddisksize) {
        this.harddisksize = harddisksize;
    }

    public String getHardwareversion() {
        return hardwareversion;
    }

    public void setHardwareversion(String hardwareversion) {
        this.hardwareversion = hardwareversion;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public Integer getBrightness() {
        return brightness;
    }

    public void setBrightness(Integer brightness) {
        this.brightness = brightness;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public Integer getLockstate() {
        return lockstate;
    }

    public void setLockstate(Integer lockstate) {
        this.lockstate = lockstate;
    }

    public String getInternettrafficinformation() {
        return internettrafficinformation;
    }

    public void setInternettrafficinformation(String internettrafficinformation) {
        this.internettrafficinformation = internettrafficinformation;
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

    public String getStreetnumber() {
        return streetnumber;
    }

    public void setStreetnumber(String streetnumber) {
        this.streetnumber = streetnumber;
    }

    public String getAlarmcall() {
        return alarmcall;
    }

    public void setAlarmcall(String alarmcall) {
        this.alarmcall = alarmcall;
    }

    public Integer getThresholdvalue() {
        return thresholdvalue;
    }

    public void setThresholdvalue(Integer thresholdvalue) {
        this.thresholdvalue = thresholdvalue;
    }

    public String getVolumeschedule() {
        return volumeschedule;
    }

    public void setVolumeschedule(String volumeschedule) {
        this.volumeschedule = volumeschedule;
    }

    public Integer getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(Integer deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getCreateddtm() {
        return createddtm;
    }

    public void setCreateddtm(String createddtm) {
        this.createddtm = createddtm;
    }

    public Long getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(Long deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public Integer getOnlinestate() {
        return onlinestate;
    }

    public void setOnlinestate(Integer onlinestate) {
        this.onlinestate = onlinestate;
    }

    public List<DeviceVirtual> getDeviceVirtualList() {
        return deviceVirtualList;
    }

    public void setDeviceVirtualList(List<DeviceVirtual> deviceVirtualList) {
        this.deviceVirtualList = deviceVirtualList;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    /**
     * 推出的逻辑为(按联网模式和在线情况排序)
     * 先按在线排序
     * 再按有线和无线排序
     */

    public boolean isWifiNetWork(){
        // Treats a missing networkmodel as wifi, just like "0", so only a non-null value other
        // than "0" counts as wired; unlike compareTo, it does not parse the value.
        return getNetworkmodel()==null||getNetworkmodel().equals("0");
    }

    /**
     * Returns 0 when either onlinestate is null, when both states equal some value other than 0 or
     * 1, when either online device lacks networkmodel, or when offline times fail to parse. Such
     * devices keep their relative order in a stable sort such as Collections.sort.
     */
    @Override
    public int compareTo(@NonNull DeviceDetail o) {
        // Stays 0 in every case that no branch below assigns.
        int result=0;
        // A null state on either side ends the comparison as a tie before any other field is read.
        if(onlinestate == null||o.onlinestate == null){
            return result;
        }
        //先按在线排序 在线排前
        if(onlinestate != o.onlinestate){
            // Online is 1 and offline is 0, so this device online and the other offline gives 0 -
            // 1 = -1 and this one sorts first; the reverse gives +1.
            result = o.onlinestate - onlinestate;
        }else{
            // Only devices that are both online reach the wired-versus-wifi step.
            if(onlinestate == 1){
                //先按有线无线排序，有线在前，无线在后
                if( networkmodel != null &&o.networkmodel != null){
                    // With 0 for wifi and 1 for wired, this device wired and the other on wifi
                    // gives 0 - 1 = -1, so the wired one sorts first; if either value is null, the
                    // result stays 0.
                    result = Integer.parseInt(o.networkmodel) - Integer.parseInt(networkmodel);
                }
            }else if(onlinestate ==0){
                /**
                 * 最后按离线时间先后排序
                 */
                if(TextUtils.isEmpty(getOfflinetime())){
                    // Replacing null with the empty string keeps the replaceAll calls below from
                    // throwing NullPointerException; the empty string then fails Long.parseLong,
                    // and the pair ties.
                    this.offlinetime = "";
                }
                if(TextUtils.isEmpty(o.getOfflinetime())){
                    // The other device is written to as well, so sorting changes the offlinetime
                    // of both objects from null to the empty string.
                    o.offlinetime = "";
                }

                try {
                    //离线时间格式不规范时解析会抛出异常，按相等处理
                    String offlineThis=this.getOfflinetime().replaceAll("-","").replaceAll(":","").replaceAll(" ","");
                    // Stripping the separators from a time like yyyy-MM-dd HH:mm:ss leaves only
                    // digits, and comparing those numbers follows time order as long as both
                    // strings use the same field widths.
                    String offlineOther= o.getOfflinetime().replaceAll("-","").replaceAll(":","").replaceAll(" ","");

                    // A time written with any other separator, such as a slash or a T, keeps
                    // non-digits and ends up in the catch.
                    long thisOffLine = Long.parseLong(offlineThis);
                    long otherOffline = Long.parseLong(offlineOther);
                    if(thisOffLine==otherOffline){
                        result=0;
                    }else{
                        // A smaller number means an earlier time: for 10:00:00 and 12:00:00 on the
                        // same day, the digit strings differ only in the hour, so the 10:00:00
                        // device gets -1 and sorts first.
                        result = thisOffLine<otherOffline?-1:1;
                    }
                } catch (Exception e) {
                    // Leaves this pair unordered relative to each other instead of failing the
                    // whole sort.
                    result = 0;
                }

            }
        }
        return result;
    }
}
