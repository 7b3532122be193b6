/*
 * Models a user: account and password, profile, balances, payout-setup flags, company details, a
 * nested manager user and the role list. The Parcel carries only id, username, nickname,
 * headimgurl and phone, so every other field, such as the balances and role list, is null after
 * unparcelling.
 */
package com.brivario.taopingmaster.bean.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brivario.taopingmaster.bean.authority.AuthorityGroup;

import java.util.List;

/**
 * 用户. userid/password are the XMPP account (xmppReg); manageruser is the 客户负责人.
 */
public class User implements Parcelable {

    private Long id;
    private String userid;
    private String password;
    private String username;
    private String nickname;
    private String headimgurl;
    private String phone;
    /**
     * Money values are boxed Floats and may be null, so callers must check before unboxing them.
     */
    private Float cash;
    private Float totalIncome;
    private Float money;
    private String remark;
    private Integer masterWechatFlag;
    private String masterWechatNickName;
    private Integer masterCashPasswordFlag;
    private String companyname;
    private String companyaddress;
    /**
     * A nested user of the same type; it is not written to the Parcel.
     */
    private User manageruser;
    private List<AuthorityGroup> rolelist;

    /**
     * Takes a primitive id, so no null id can be passed here; the value is boxed into the Long
     * field.
     */
    public User(long id, String username, String nickname, String headimgurl, String phone) {
        this.id = id;
        this.username = username;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
        this.phone = phone;
    }

    /**
     * Reads the same five fields that writeToParcel writes, in the same order.
     */
    protected User(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        username = in.readString();
        nickname = in.readString();
        headimgurl = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(headimgurl);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public Long getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getPhone() {
        return phone;
    }

    public Float getCash() {
        return cash;
    }

    public Float getTotalIncome() {
        return totalIncome;
    }

    public Float getMoney() {
        return money;
    }

    public void setMoney(Float money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getMasterWechatFlag() {
        return masterWechatFlag;
    }

    public String getMasterWechatNickName() {
        return masterWechatNickName;
    }

    public Integer getMasterCashPasswordFlag() {
        return masterCashPasswordFlag;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getCompanyaddress() {
        return companyaddress;
    }

    public User getManageruser() {
        return manageruser;
    }

    public List<AuthorityGroup> getRolelist() {
        return rolelist;
    }

    /**
     * 昵称, 没有昵称时显示用户名
     */
    public String showName() {
        return !TextUtils.isEmpty(nickname) ? nickname : username;
    }
}
