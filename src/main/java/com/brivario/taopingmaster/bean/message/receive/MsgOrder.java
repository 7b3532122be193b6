/*
 * Carries a new playback order message: order id, programme URL, goods names, amount, start and
 * end dates and buyer name. It overrides its message base type with a fixed preview text and a
 * fixed type key.
 */
package com.brivario.taopingmaster.bean.message.receive;

/**
 * 新的投播订单
 */
public class MsgOrder extends HMessageType {

    private Long orderId;
    private String programmeUrl;
    private String goodsNames;
    private Float money;
    private String startDate;
    private String endDate;
    private String buyerName;

    public Long getOrderId() {
        return orderId;
    }

    public String getProgrammeUrl() {
        return programmeUrl;
    }

    public String getGoodsNames() {
        return goodsNames;
    }

    public Float getMoney() {
        return money;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getBuyerName() {
        return buyerName;
    }

    /**
     * The preview is the same for every order, so it shows no details of the order.
     */
    @Override
    public String getMessagePreview() {
        return "新的投播订单";
    }

    /**
     * The key is a constant and does not depend on the payload.
     */
    @Override
    public String getMessageType() {
        return "msg_order";
    }
}
