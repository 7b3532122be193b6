/*
 * Holds a settled order's id, material URL, goods names and total; every field is nullable and
 * exposed only through getters.
 */
package com.brivario.taopingmaster.bean.message.receive;

/**
 * 结算的订单 (MsgOrder2Dto.order)
 */
public class MsgOrder2 {

    private Long id;
    private String usermaterialUrl;
    private String goodsNames;
    private Float total;

    public Long getId() {
        return id;
    }

    public String getUsermaterialUrl() {
        return usermaterialUrl;
    }

    public String getGoodsNames() {
        return goodsNames;
    }

    public Float getTotal() {
        return total;
    }
}
