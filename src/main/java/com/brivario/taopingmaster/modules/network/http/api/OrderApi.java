/*
 * Declares the order HTTP calls, which fetch one order, page through a list filtered by state and
 * delete an order by id, each as a form-encoded POST that returns an RxJava Observable.
 */
package com.brivario.taopingmaster.modules.network.http.api;

import com.brivario.taopingmaster.bean.order.Order;
import com.brivario.taopingmaster.bean.order.OrderDetail;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface OrderApi {
    @FormUrlEncoded
    @POST("taoping/taopingController/getOrderDetailCloud")
    Observable<OrderDetail> getOrderDetail(@Field("orderId") Long orderId);

    /**
     * state is a String, so any filter code is passed through unchanged; a null pageIndex or
     * pageSize drops that field from the form.
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/listOrderCloud")
    Observable<List<Order>> listOrders(@Field("state") String state,
                                       @Field("pageIndex") Integer pageIndex,
                                       @Field("pageSize") Integer pageSize);

    @FormUrlEncoded
    @POST("taoping/taopingController/delOrder")
    Observable<Object> deleteOrder(@Field("orderId") Long orderId);
}
