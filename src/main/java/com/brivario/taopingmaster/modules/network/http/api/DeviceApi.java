/*
 * Declares the device and device-group HTTP calls as a Retrofit interface. Each method maps to one
 * POST path relative to the client's base URL and returns an RxJava Observable that emits the
 * decoded response body. Methods marked @FormUrlEncoded send their @Field or @FieldMap arguments
 * as an application/x-www-form-urlencoded body; getParentGroups is the only call here that sends
 * no form data. The interface keeps no state and imposes no call order, and Retrofit builds its
 * implementation at runtime. Form keys are exact, case-sensitive strings and differ between calls,
 * for example groupid in some calls and groupId in others.
 */
package com.brivario.taopingmaster.modules.network.http.api;

import com.brivario.taopingmaster.bean.authority.AuthorityRelationDto;
import com.brivario.taopingmaster.bean.device.DeviceDetail;
import com.brivario.taopingmaster.bean.device.DeviceDto;
import com.brivario.taopingmaster.bean.device.DeviceGroup;
import com.brivario.taopingmaster.bean.device.DeviceGroupSettingDto;
import com.brivario.taopingmaster.bean.device.DeviceOnline;
import com.brivario.taopingmaster.bean.device.DeviceSetting;
import com.brivario.taopingmaster.bean.upgrade.UpgradeBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface DeviceApi {

    /**
     * 表屏列表
     * type:(0表示给审核用的，1表示个人的)
     */
    @FormUrlEncoded
    @POST("device/deviceController/findAppListByUserid")
    Observable<String> findAppListByUserId(@Field("type") Integer type);

    /**
     * 获取所有父层组列表
     */
    @POST("organizationGroup/organizationGroupController/getParentOrganizationGroup")
    Observable<List<DeviceGroup>> getParentGroups();

    /**
     * 获取所有离线的设备列表
     */
    @FormUrlEncoded
    @POST("device/deviceController/getUserOffLineDeviceList")
    Observable<List<DeviceDetail>> getOfflineDevices(@Field("pageIndex") Integer pageIndex,
                                                     @Field("pageSize") Integer pageSize);

    /**
     * 通过父GroupId获取所有同父ID的GroupList()
     */
    @FormUrlEncoded
    @POST("organizationGroup/organizationGroupController/getAppRealOrganizationGroupById")
    Observable<List<DeviceGroup>> getRealGroupById(@Field("groupid") Long groupid);

    /**
     * 获取组设备列表分页
     */
    @FormUrlEncoded
    @POST("organizationGroup/organizationGroupController/getAppOrganizationGroupSplitPageById")
    Observable<List<DeviceDto>> getGroupDevicesPage(@Field("groupid") Long groupid,
                                                    @Field("onlinestate") Integer onlinestate,
                                                    @Field("abnormalstate") Integer abnormalstate);

    /**
     * 将设备绑定到GROUP(移动)
     */
    @FormUrlEncoded
    @POST("organizationGroup/organizationGroupController/bindOrganizationGroupByGroupId")
    Observable<Object> bindDeviceToGroup(@Field("groupId") Long groupId,
                                         @Field("deviceId") Long deviceId);


    /**
     * 创建新的设备Group
     */
    @FormUrlEncoded
    @POST("organizationGroup/organizationGroupController/createOrganizationGroup")
    Observable<Object> createGroup(@Field("pid") Long pid, @Field("groupname") String groupname);

    /**
     * 设备组在线率
     */
    @FormUrlEncoded
    @POST("organizationGroup/organizationGroupController/finAppdAllDeviceListByGroupId")
    Observable<DeviceOnline> findGroupDeviceOnline(@Field("groupids") Long groupids,
                                                   @Field("startTime") String startTime,
                                                   @Field("endTime") String endTime,
                                                   @Field("periodStartTime") String periodStartTime,
                                                   @Field("periodEndTime") String periodEndTime);

    /**
     * 设备组搜索
     */
    @FormUrlEncoded
    @POST("organizationGroup/organizationGroupController/findOrganizationGroupByNameV2")
    Observable<List<DeviceGroup>> findGroupsByName(@Field("groupname") String groupname);

    /**
     * 获取设备在线率
     */
    @FormUrlEncoded
    @POST("device/deviceController/getUserDeviceOnLineRate")
    Observable<DeviceOnline> getDeviceOnlineRate(@Field("startTime") String startTime,
                                                 @Field("endTime") String endTime,
                                                 @Field("periodStartTime") String periodStartTime,
                                                 @Field("periodEndTime") String periodEndTime);

    /**
     * 通过id查找设备
     */
    @FormUrlEncoded
    @POST("device/deviceController/findListByManagerId")
    Observable<List<DeviceDetail>> findDevicesByManagerId(@FieldMap Map<String, String> params);

    /**
     * 查询设备所在层级
     */
    @FormUrlEncoded
    @POST("organizationGroup/organizationGroupController/finAppdAllPidGroupIdById")
    Observable<List<DeviceGroup>> getAllParentGroupIds(@Field("id") Long id);

    /**
     * 查询出对应的设备
     */
    @FormUrlEncoded
    @POST("organizationGroup/organizationGroupController/getAllDeviceByGroupIdV2")
    Observable<List<DeviceDto>> getAllDevicesByGroupId(@Field("groupid") Long groupid,
                                                       @Field("pageIndex") Integer pageIndex,
                                                       @Field("pageSize") Integer pageSize);

    /**
     * 修改设备
     */
    @FormUrlEncoded
    @POST("device/deviceController/updateDeviceSetup")
    Observable<Object> updateDeviceSetup(@Field("id") Long id,
                                         @Field("messageJSONArray") String messageJSONArray);

    /**
     * 批量修改设备
     */
    @FormUrlEncoded
    @POST("device/deviceController/updateUserDeviceListSetup")
    Observable<Object> updateUserDeviceListSetup(@Field("messageJSONArray") String messageJSONArray);

    /**
     * 获取APP更新信息
     */
    @FormUrlEncoded
    @POST("authorizationCodeShop/authorizationCodeShopController/findSoftVersion")
    Observable<List<UpgradeBean>> findSoftVersion(@Field("type") String type,
                                                  @Field("versioncode") String versioncode,
                                                  @Field("isNewest") String isNewest,
                                                  @Field("versiontype") String versiontype);

    /**
     * 获取设备信息
     */
    @FormUrlEncoded
    @POST("device/deviceController/findAppV2")
    Observable<DeviceDto> getDeviceById(@Field("id") Long id);

    /**
     * 设备重新绑定
     */
    @FormUrlEncoded
    @POST("device/deviceController/updateDeviceUniqueID")
    Observable<String> updateDeviceUniqueId(@Field("id") Long id, @Field("newuniqueid") String newuniqueid);

    /**
     * findListByUniqueId
     */
    @FormUrlEncoded
    @POST("device/deviceController/findList")
    Observable<List<DeviceDetail>> findDevicesByUniqueId(@Field("uniqueid") String uniqueId);

    /**
     * getSoftwareDetail
     */
    @FormUrlEncoded
    @POST("device/deviceController/getSoftwareAndNosNewDetail")
    Observable<DeviceSetting> getSoftwareDetail(@Field("id") Long groupId);


    /**
     * getGroupDetails
     */
    @FormUrlEncoded
    @POST("organizationGroup/organizationGroupController/getOrganizationDetails")
    Observable<DeviceGroupSettingDto> getGroupDetails(@Field("id") Long groupId);

    /**
     * updateGroupSoftware
     */
    @FormUrlEncoded
    @POST("organizationGroup/organizationGroupController/updateSoftware")
    Observable<Object> updateGroupSoftware(@Field("id") Long groupId);


    @FormUrlEncoded
    @POST("organizationGroup/organizationGroupController/findGrantMapping")
    Observable<AuthorityRelationDto> findGrantMapping(@Field("groupid") Long groupid);
}
