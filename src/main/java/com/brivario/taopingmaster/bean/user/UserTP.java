/*
 * Extends User with account fields for balances, sign-in, coupons, materials, WeChat binding and
 * auto-reply, each exposed as a getter and setter pair. It overrides the money and remark
 * accessors so they use fields declared in this class. Its Parcel constructor only hands the
 * parcel to User.
 */
package com.brivario.taopingmaster.bean.user;

import android.os.Parcel;

public class UserTP extends User {

    private Integer monitoredshowingProgrammeCount;//被监控数

    private Integer signedDays;//签到天数

    private Integer settlementOrderCount;//待结算订单数

    /**
     * 余额
     */
    private Float money;
    /**
     * showMoney and showGiveMoney are primitives that start at 0, so unlike money they never read
     * as null.
     */
    private float showMoney = 0;
    /**
     * 赠送
     */
    private float showGiveMoney = 0;
    private String payPassword;
    /**
     * A primitive int, so getHasNewCoupon returns 0 until it is set.
     */
    private int hasNewCoupon;
    private String remark;
    private Integer userMaterialCount;//素材数量
    private Integer wechatFlag;
    private String wechatNickName;//微信昵称
    private Integer taokeTicket;
    private Integer taoke;
    private String InvitationGiveExplain;//邀请赠送说明
    private Integer userBusinessStatus;
    private Integer autoreplystate;//是否自动回复
    private String autoreplycontent;//自动回复内容
    /**
     * 是否已签到
     */
    private boolean signed = true;

    /**
     * Only super(in) reads the parcel, and none of the fields declared in this class are restored
     * from it. After unparcelling, the boxed fields are null, showMoney, showGiveMoney and
     * hasNewCoupon are 0, and signed is true.
     */
    protected UserTP(Parcel in) {
        super(in);
    }

    public Integer getUserMaterialCount() {
        return userMaterialCount;
    }

    /**
     * Reads this class's own money field instead of calling super, so anything User itself keeps
     * for money is not seen here; the result is null until setMoney runs.
     */
    @Override
    public Float getMoney() {
        return money;
    }

    /**
     * Writes only the field in this class; super.setMoney is never called.
     */
    @Override
    public void setMoney(Float money) {
        this.money = money;
    }

    public void setUserMaterialCount(Integer userMaterialCount) {
        this.userMaterialCount = userMaterialCount;
    }

    public Integer getSettlementOrderCount() {
        return settlementOrderCount;
    }

    public void setSettlementOrderCount(Integer settlementOrderCount) {
        this.settlementOrderCount = settlementOrderCount;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public Integer getMonitoredshowingProgrammeCount() {
        return monitoredshowingProgrammeCount;
    }

    public void setMonitoredshowingProgrammeCount(Integer monitoredshowingProgrammeCount) {
        this.monitoredshowingProgrammeCount = monitoredshowingProgrammeCount;
    }

    /**
     * As with the money pair, remark is read from this class's own field and not from User.
     */
    @Override
    public String getRemark() {

        return remark;
    }

    /**
     * Stores remark in this class only, without calling super.setRemark.
     */
    @Override
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public float getShowMoney() {
        return showMoney;
    }

    public void setShowMoney(float showMoney) {
        this.showMoney = showMoney;
    }

    public float getShowGiveMoney() {
        return showGiveMoney;
    }

    public void setShowGiveMoney(float showGiveMoney) {
        this.showGiveMoney = showGiveMoney;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public int getHasNewCoupon() {
        return hasNewCoupon;
    }

    public void setHasNewCoupon(int hasnewCoupon) {
        this.hasNewCoupon = hasnewCoupon;
    }

    public Integer getTaoke() {
        return taoke;
    }

    public void setTaoke(Integer taoke) {
        this.taoke = taoke;
    }

    public Integer getTaokeTicket() {
        return taokeTicket;
    }

    public void setTaokeTicket(Integer taokeTicket) {
        this.taokeTicket = taokeTicket;
    }

    public Integer getWechatFlag() {
        return wechatFlag;
    }

    public void setWechatFlag(Integer wechatFlag) {
        this.wechatFlag = wechatFlag;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }

    public String getInvitationGiveExplain() {
        return InvitationGiveExplain;
    }

    /**
     * The field name starts with a capital letter, so the assignment reaches the field past the
     * lowercase parameter without a this prefix.
     */
    public void setInvitationGiveExplain(String invitationGiveExplain) {
        InvitationGiveExplain = invitationGiveExplain;
    }

    public Integer getUserBusinessStatus() {
        return userBusinessStatus;
    }

    public void setUserBusinessStatus(Integer userBusinessStatus) {
        this.userBusinessStatus = userBusinessStatus;
    }

    public Integer getSignedDays() {
        return signedDays;
    }

    public void setSignedDays(Integer signedDays) {
        this.signedDays = signedDays;
    }

    public Integer getAutoreplystate() {
        return autoreplystate;
    }

    public void setAutoreplystate(Integer autoreplystate) {
        this.autoreplystate = autoreplystate;
    }

    public String getAutoreplycontent() {
        return autoreplycontent;
    }

    public void setAutoreplycontent(String autoreplycontent) {
        this.autoreplycontent = autoreplycontent;
    }
}
