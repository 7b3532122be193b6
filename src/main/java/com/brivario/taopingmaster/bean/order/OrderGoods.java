/*
 * Holds one goods line of an order: cover image, device count, goods name and price. Each value is
 * nullable and exposed only through getters.
 */
package com.brivario.taopingmaster.bean.order;

/**
 * 订单中的点位商品
 */
public class OrderGoods {

    private String firstCoverImg;
    private Integer deviceCount;
    private String goodsName;
    private Float price;

    public String getFirstCoverImg() {
        return firstCoverImg;
    }

    public Integer getDeviceCount() {
        return deviceCount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Float getPrice() {
        return price;
    }
}
