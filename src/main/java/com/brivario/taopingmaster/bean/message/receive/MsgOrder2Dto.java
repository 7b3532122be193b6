/*
 * Carries a MsgOrder2 order and reports a fixed settlement preview and the type
 * "msg_order_settlement"; neither string depends on the order or the wrapped HMessage.
 */
package com.brivario.taopingmaster.bean.message.receive;

/**
 * 广告推送订单状态
 */
public class MsgOrder2Dto extends HMessageType {

    private MsgOrder2 order;

    public MsgOrder2 getOrder() {
        return order;
    }

    public void setOrder(MsgOrder2 order) {
        this.order = order;
    }

    @Override
    public String getMessagePreview() {
        return "新的投放结算";
    }

    @Override
    public String getMessageType() {
        return "msg_order_settlement";
    }
}
