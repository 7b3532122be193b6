/*
 * Declares the account, login, SMS verification, cash-password, profile and advertising HTTP calls
 * as a Retrofit interface. Each method is one POST that returns an RxJava Observable of the
 * decoded reply. Calls without form fields, such as getCurrentUser, logout and getUserExtends,
 * have no @FormUrlEncoded annotation and send no @Field data, so their requests name no user.
 * verifySms and registerMobileUser both send a taskId field, which the caller must supply.
 */
package com.brivario.taopingmaster.modules.network.http.api;

import com.brivario.taopingmaster.bean.app.AppAD;
import com.brivario.taopingmaster.bean.authority.AuthoreGroupDto;
import com.brivario.taopingmaster.bean.authority.Authority;
import com.brivario.taopingmaster.bean.order.OrderNum;
import com.brivario.taopingmaster.bean.user.TPMoney;
import com.brivario.taopingmaster.bean.user.User;
import com.brivario.taopingmaster.bean.user.VerifyPhoneResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UserApi {

    /**
     * 获取当前用户信息
     */
    @POST("user/userController/selectUserNew")
    Observable<User> getCurrentUser();


    /**
     * 更新用户头像
     */
    @FormUrlEncoded
    @POST("user/userController/updatePicByUserId")
    Observable<String> updateAvatar(@Field("url") String url);


    /**
     * XMPP注册
     */
    @POST("user/userController/xmppReg")
    Observable<User> registerXmpp();


    /**
     * 新登录方式
     * password:加密后的
     */

    @FormUrlEncoded
    @POST("user/userController/loginNew")
    Observable<User> loginNew(@Field("userName") String userName,
                                @Field("password") String password,
                                @Field("mac") String mac);

    /**
     * 修改用户个料
     */
    @FormUrlEncoded
    @POST("user/userController/updateUser")
    Observable<String> updateUser(@FieldMap Map<String, String> params);

    /**
     * 获取角色
     */
    @FormUrlEncoded
    @POST("role/roleController/findRole")
    Observable<Map<String, Object>> getRole(@Field("id") Long id);

    /**
     * 根据用户角色获取用户ID
     */
    @FormUrlEncoded
    @POST("role/roleController/findUserListByRoleid")
    Observable<List<User>> getUsersByRoleId(@Field("roleid") Long roleid);


    /**
     * 获取用户好友
     */
    @FormUrlEncoded
    @POST("user/userController/selectFriendById")
    Observable<User> getFriendById(@Field("friendId") Long friendId);


    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("user/userController/sendSMS")
    Observable<String> sendSms(@Field("userMobilePhone") String userMobilePhone);

    /**
     * 云信收支明细
     */
    @FormUrlEncoded
    @POST("user/userController/getCloudDealDetail")
    Observable<List<TPMoney>> getCloudDealDetails(@Field("pageIndex") Integer pageIndex,
                                                  @Field("pageSize") Integer pageSize);

    /**
     * 保存商店OpenId
     */
    @FormUrlEncoded
    @POST("taoping/shopAccountController/saveOpenid")
    Observable<String> saveOpenid(@Field("type") Integer type,
                                  @Field("code") String code);


    /**
     * 申请提现
     */
    @FormUrlEncoded
    @POST("user/userController/requestCash")
    Observable<Object> requestCash(@Field("type") Integer type,
                                   @Field("password") String password,
                                   @Field("money") Float money);

    /**
     * 设置主管资金密码
     */
    @FormUrlEncoded
    @POST("user/userController/setMasterCashPassword")
    Observable<Object> setMasterCashPassword(@Field("type") Integer type,
                                             @Field("password") String password);

    /**
     * Order
     */
    @POST("user/userController/getOrderInfo")
    Observable<OrderNum> getOrderNum();

    /**
     * 重置用户密码
     */
    @FormUrlEncoded
    @POST("user/userController/setPassword")
    Observable<Object> setPassword(@Field("userMobilePhone") String userMobilePhone,
                                   @Field("password") String password,
                                   @Field("key") String key);


    /**
     * 验证短信
     */
    @FormUrlEncoded
    @POST("user/userController/verifySMS")
    Observable<String> verifySms(@Field("userMobilePhone") String userMobilePhone,
                                 @Field("verificationCode") String verificationCode,
                                 @Field("taskId") String taskId);

    /**
     * 验证账号
     */
    @FormUrlEncoded
    @POST("user/userController/validatorUserMobile")
    Observable<VerifyPhoneResult> validateUserMobile(@Field("telephone") String telephone);


    /**
     * 获取所有权限
     */
    @POST("userAuthority/userAuthorityController/findUserAuthority")
    Observable<List<Authority>> getUserAuthorities();

    /**
     * 获取用户角色列表和好友列表
     */
    @POST("role/roleController/getUserRoleListAndFriendList")
    Observable<AuthoreGroupDto> getUserRoleAndFriendList();


    /**
     * 注册账号
     */
    @FormUrlEncoded
    @POST("user/userController/regMobileUser")
    Observable<Object> registerMobileUser(@Field("userMobilePhone") String userMobilePhone,
                                          @Field("password") String password,
                                          @Field("taskId") String taskId);

    /**
     * 退出
     */
    @POST("user/userController/logout")
    Observable<String> logout();

    /**
     * 修改资金密码
     */
    @FormUrlEncoded
    @POST("user/userController/modifyMasterCashPassword")
    Observable<Object> modifyMasterCashPassword(@Field("password") String password,
                                                @Field("newPassword") String newPassword);

    /**
     * 校验主管资金密码
     */
    @FormUrlEncoded
    @POST("user/userController/checkMasterCashPassword")
    Observable<Object> checkMasterCashPassword(@Field("password") String password);

    /**
     * 清除主管资金密码
     */
    @FormUrlEncoded
    @POST("user/userController/clearMasterCashPassword")
    Observable<Object> clearMasterCashPassword(@Field("password") String password);

    /**
     * 查找广告
     */
    @FormUrlEncoded
    @POST("advertising/advertisingController/find")
    Observable<AppAD> getAd(@Field("type") Integer type);


    /**
     * 获取扩展信息
     */
    @POST("user/userController/selectUserExtends")
    Observable<User> getUserExtends();
}
