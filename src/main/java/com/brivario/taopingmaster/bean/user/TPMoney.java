/*
 * Carries one money record (type, status, amount, owner, order number and nickname) through plain
 * getters and setters, with every time value held as unparsed text.
 */
package com.brivario.taopingmaster.bean.user;

public class TPMoney {

    /**
     * ID and ownerID are boxed Longs that stay null until set; the uppercase field name gives the
     * accessors getID and setID.
     */
    private Long ID;
    private Integer type;
    private Integer status;
    /**
     * The amount is a boxed Float, so it may be null, and it holds binary floating-point values
     * rather than exact decimals.
     */
    private Float money;
    private Long ownerID;
    /**
     * The three time fields are kept exactly as received; no format is checked or converted here.
     */
    private String createdDtm;
    private String updateDtm;
    private String date;
    private String orderNO;
    private String wechatNickName;

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Float getMoney() {
        return money;
    }

    public void setMoney(Float money) {
        this.money = money;
    }

    public Long getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(Long ownerID) {
        this.ownerID = ownerID;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }

    public String getUpdateDtm() {
        return updateDtm;
    }

    public void setUpdateDtm(String updateDtm) {
        this.updateDtm = updateDtm;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }
}
