package com.brivario.taopingmaster.bean.order;

import android.os.Parcel;

import java.util.List;

/**
 * 订单详情: the order plus its media, goods and cancel time. Only built by Gson, which needs no
 * constructor; the Parcel one is there because Order has no other.
 */
public class OrderDetail extends Order {

    private List<String> imgList;
    private List<OrderGoods> goodsList;
    private String cancelReleaseTime;

    protected OrderDetail(Parcel in) {
        super(in);
    }

    public List<String> getImgList() {
        return imgList;
    }

    public List<OrderGoods> getGoodsList() {
        return goodsList;
    }

    public String getCancelReleaseTime() {
        return cancelReleaseTime;
    }
}
