/*
 * Holds the signed-in user's profile, credentials, messaging login, company details, ad details,
 * balances and binding flags in one private preferences file, behind a lazily created shared
 * instance. Each save method writes a group of related keys in a single commit, so one call never
 * leaves a group half written. The groups overlap, and the last save wins for shared keys such as
 * nickname, phone and head picture. isLogin() reflects saveLogin and logout, and getCurrentUser
 * builds a User from the stored fields. Getters fall back to fixed defaults when a key is absent.
 */
package com.brivario.taopingmaster.modules.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brivario.taopingmaster.MyApplication;
import com.brivario.taopingmaster.bean.user.User;

/**
 * 用户存储
 **/
public class UserPrefs {
    /**
     * Set on the first getInstance() call and reused afterwards.
     */
    private static UserPrefs instance;

    private String prefName = "com.brivario.taopingmaster.user";
    private String keyThisServer = "key_thisServer";
    private String keyIsLogin = "key_isLogin";
    private String keyUserId = "userid";
    private String keyUsername = "username";
    private String keyPassword = "password";
    private String keyHeadPic = "headPic";
    private String keyNickname = "nickname";
    private String keyPhone = "phone";
    private String keyCompanyName = "companyName";
    private String keyCompanyAddress = "companyAddress";
    private String keyXmppUsername = "xmpp_username";
    private String keyXmppPassword = "xmpp_password";
    private String keyManagerStatus = "managerStatus";
    private String keyAuthorityUser = "authorityUser";
    private String keyAuthorityGroup = "authorityGroup";
    private String keyAdImgUrl = "key_adimgurl";
    private String keyAdDetailUrl = "key_addetailurl";
    private String keyAdName = "key_adname";
    private String keyCloudMoney = "key_cloudMoney";
    private String keyMoneyIncome = "key_moneyIncome";
    private String keyIsBindWechat = "key_isbindwechat";
    private String keyWechatNickName = "key_wechatNickName";
    private String keyHavePayPassword = "key_ishavepaypsd";
    private SharedPreferences prefs;
    /**
     * Replaced by each write method with a fresh editor, so no edit spans two calls.
     */
    private SharedPreferences.Editor editor;

    private UserPrefs() {
        prefs = MyApplication.getAppContext().getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
    }

    public static UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }

        return instance;
    }

    /**
     * 保存登录信息
     *
     * @param userId
     * @param username
     * @param password
     * @param nickname
     * @param headPic
     * @param phone
     */
    public void saveLogin(final String userId, final String username, final String password,
                          final String nickname, final String headPic, final String phone) {
        // Marks the session as logged in within the same commit as the identity fields, so
        // isLogin() turns true only together with the stored user id.
        editor = prefs.edit();

        editor.putBoolean(keyIsLogin, true);
        // Stored as text, but getCurrentUser later parses it as a long, so it must be the decimal
        // form of a number such as "42".
        editor.putString(keyUserId, userId);
        editor.putString(keyUsername, username);
        editor.putString(keyPassword, password);
        editor.putString(keyNickname, nickname);
        editor.putString(keyHeadPic, headPic);
        editor.putString(keyPhone, phone);
        editor.commit();
    }

    /**
     * 云币信息
     *
     * @param headPic
     * @param nickName
     * @param phone
     * @param cloudMoney
     * @param moneyIncome
     */
    public void saveCloudMoney(final String headPic, final String nickName, final String phone,
                               final Float cloudMoney, final Float moneyIncome) {
        // cloudMoney and moneyIncome are unboxed for putFloat, so passing null throws
        // NullPointerException before the commit is reached.
        editor = prefs.edit();
        editor.putString(keyHeadPic, headPic);
        editor.putString(keyNickname, nickName);
        editor.putString(keyPhone, phone);
        editor.putFloat(keyCloudMoney, cloudMoney);
        editor.putFloat(keyMoneyIncome, moneyIncome);
        editor.commit();
    }

    /**
     * 保存用户详情
     *
     * @param headPic
     * @param userName
     * @param nickname
     * @param phone
     * @param companyName
     * @param companyAddress
     * @param authorityUser
     * @param authorityGroup
     */
    public void saveUserDetails(final String headPic, final String userName,
                                final String nickname, final String phone,
                                final String companyName, final String companyAddress,
                                final String authorityUser, final String authorityGroup) {
        // Overwrites the head picture, nickname and phone set by saveLogin or saveCloudMoney, and
        // fills the company and authority keys that logout later clears.
        editor = prefs.edit();
        editor.putString(keyHeadPic, headPic);
        editor.putString(keyNickname, nickname);
        editor.putString(keyPhone, phone);
        editor.putString(keyCompanyName, companyName);
        editor.putString(keyCompanyAddress, companyAddress);
        editor.putString(keyAuthorityUser, authorityUser);
        editor.putString(keyAuthorityGroup, authorityGroup);
        editor.commit();
    }

    /**
     * 保存公司信息
     *
     * @param nickname
     * @param phone
     * @param companyName
     * @param companyAddress
     */
    public void saveCompanyInfo(final String nickname, final String phone,
                                final String companyName, final String companyAddress) {
        // Writes a subset of the saveUserDetails keys; the authority keys and head picture stay as
        // they were.
        editor = prefs.edit();
        editor.putString(keyNickname, nickname);
        editor.putString(keyPhone, phone);
        editor.putString(keyCompanyName, companyName);
        editor.putString(keyCompanyAddress, companyAddress);
        editor.commit();
    }

    /**
     * 保存xmpp信息
     *
     * @param xmppUsername
     * @param xmppPassword
     */
    public void saveXmppCredentials(final String xmppUsername, final String xmppPassword) {
        // logout() clears both of these values again, unlike the username and user id saved by
        // saveLogin.
        editor = prefs.edit();
        editor.putString(keyXmppUsername, xmppUsername);
        editor.putString(keyXmppPassword, xmppPassword);
        editor.commit();
    }

    /**
     * 保存广告信息
     *
     * @param adImgUrl
     * @param addetailurl
     * @param adname
     */
    public void saveAdInfo(final String adImgUrl, final String addetailurl, final String adname) {
        // The ad keys survive logout() and are removed only by clearAll().
        editor = prefs.edit();
        editor.putString(keyAdImgUrl, adImgUrl);
        editor.putString(keyAdDetailUrl, addetailurl);
        editor.putString(keyAdName, adname);
        editor.commit();
    }

    /**
     * 保存微信绑定信息
     *
     * @param state
     * @param wechatNickname
     */
    public void saveWechatBinding(final Integer state, final String wechatNickname) {
        // state is unboxed for putInt and must be non-null. getWechatBound reads it back, giving 0
        // when it is absent or after logout.
        editor = prefs.edit();
        editor.putInt(keyIsBindWechat, state);
        editor.putString(keyWechatNickName, wechatNickname);
        editor.commit();
    }

    public void clearAll() {
        // Removes every key, including the login flag, user id and server choice, so afterwards
        // isLogin() is false and each getter returns its default.
        editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Touches only the nickname, so getNicknameOrUsername switches to it at once; an empty string
     * makes that method show the username instead.
     */
    public void setNickname(final String nickname) {
        editor = prefs.edit();
        editor.putString(keyNickname, nickname);
        editor.commit();
    }

    public void setHeadPic(final String headPic) {
        editor = prefs.edit();
        editor.putString(keyHeadPic, headPic);
        editor.commit();
    }

    /**
     * Read back by getThisServer, which reports 1 when nothing was stored.
     */
    public void setThisServer(final int thisServer) {
        editor = prefs.edit();
        editor.putInt(keyThisServer, thisServer);
        editor.commit();
    }

    /**
     * Stored as an int flag and read by getPayPasswordFlag, which gives 0 when absent; logout()
     * resets it to 0.
     */
    public void setHavePayPassword(final int havePayPassword) {
        editor = prefs.edit();
        editor.putInt(keyHavePayPassword, havePayPassword);
        editor.commit();
    }

    public String getUserId() {
        // Returns null until saveLogin runs, and again after clearAll(); logout() does not clear
        // it.
        return prefs.getString(keyUserId, null);
    }

    /**
     * 获取用户名
     *
     * @return
     */
    public String getUsername() {
        return prefs.getString(keyUsername, null);
    }

    /**
     * 获取昵称
     *
     * @return
     */
    public String getNickname() {
        return prefs.getString(keyNickname, null);
    }

    /**
     * 获取手机号码
     *
     * @return
     */
    public String getPhone() {
        return prefs.getString(keyPhone, null);
    }

    /**
     * 获取头像图片地址
     *
     * @return
     */
    public String getHeadPic() {
        return prefs.getString(keyHeadPic, null);
    }

    /**
     * 获取密码
     *
     * @return
     */
    public String getPassword() {
        return prefs.getString(keyPassword, null);
    }

    /**
     * 获取xmpp用户名
     *
     * @return
     */
    public String getXmppUsername() {
        return prefs.getString(keyXmppUsername, null);
    }

    /**
     * 获取xmpp密码
     *
     * @return
     */
    public String getXmppPassword() {
        return prefs.getString(keyXmppPassword, null);
    }

    /**
     * 获取公司名称
     *
     * @return
     */
    public String getCompanyName() {
        return prefs.getString(keyCompanyName, null);
    }

    /**
     * 获取公司地址
     *
     * @return
     */
    public String getCompanyAddress() {
        return prefs.getString(keyCompanyAddress, null);
    }

    /**
     * 获取用户管理员状态
     *
     * @return
     */
    public Integer getManagerStatus() {
        // Returns -1 when the key is absent.
        return prefs.getInt(keyManagerStatus, -1);
    }

    /**
     * 获取用户权限
     *
     * @return
     */
    public String getAuthorityUser() {
        return prefs.getString(keyAuthorityUser, null);
    }

    /**
     * 获取群组权限
     *
     * @return
     */
    public String getAuthorityGroup() {
        return prefs.getString(keyAuthorityGroup, null);
    }

    /**
     * 获取广告图片地址
     *
     * @return
     */
    public String getAdImgUrl() {
        return prefs.getString(keyAdImgUrl, null);
    }

    /**
     * 获取广告详情地址
     *
     * @return
     */
    public String getAdDetailUrl() {
        return prefs.getString(keyAdDetailUrl, null);
    }

    /**
     * 获取广告名称
     *
     * @return
     */
    public String getAdName() {
        return prefs.getString(keyAdName, null);
    }

    public Float getCloudMoney() {
        // Balances read 0.0 when saveCloudMoney was never called and after clearAll(); logout()
        // keeps them.
        return prefs.getFloat(keyCloudMoney, 0.0f);
    }

    public Float getMoneyIncome() {
        return prefs.getFloat(keyMoneyIncome, 0.0f);
    }

    public Integer getThisServer() {
        return prefs.getInt(keyThisServer, 1);
    }

    public Integer getWechatBound() {
        return prefs.getInt(keyIsBindWechat, 0);
    }

    public String getWechatNickName() {
        return prefs.getString(keyWechatNickName, null);
    }

    public Integer getPayPasswordFlag() {
        return prefs.getInt(keyHavePayPassword, 0);
    }

    public String getNicknameOrUsername() {
        // Falls back to the username when the nickname is null or empty: nickname "" with username
        // "u100" gives "u100".
        return !TextUtils.isEmpty(getNickname()) ? getNickname() : getUsername();
    }

    public String getPhoneOrUsername() {
        // Uses the same fallback with the phone: phone null with username "u100" gives "u100".
        return !TextUtils.isEmpty(getPhone()) ? getPhone() : getUsername();
    }

    /**
     * 获取当前用户
     *
     * @return
     */
    public User getCurrentUser() {
        // Requires a stored numeric user id. Long.parseLong throws NumberFormatException when the
        // id is null, for example after clearAll(), or when it is not a number. logout() keeps the
        // id, so this still works after logout.
        return new User(Long.parseLong(getUserId()), getUsername(), getNickname(),
                getHeadPic(), getPhone());
    }

    public boolean isLogin() {
        // Returns false when the user never logged in, and after logout() or clearAll().
        return prefs.getBoolean(keyIsLogin, false);
    }

    public void logout() {
        // Clears session and private data in one commit while keeping the user id, username,
        // nickname, ad, balance, server and manager keys. The null strings make the getters return
        // their null defaults, and the two integer flags go back to 0.
        editor = prefs.edit();

        editor.putBoolean(keyIsLogin, false);
        editor.putString(keyPhone, null);
        editor.putString(keyHeadPic, null);
        editor.putString(keyPassword, null);
        editor.putString(keyCompanyName, null);
        editor.putString(keyCompanyAddress, null);
        editor.putString(keyAuthorityUser, null);
        editor.putString(keyAuthorityGroup, null);
        editor.putString(keyXmppUsername, null);
        editor.putString(keyXmppPassword, null);
        editor.putInt(keyIsBindWechat, 0);
        editor.putString(keyWechatNickName, null);
        editor.putInt(keyHavePayPassword, 0);
        editor.commit();
    }
}
