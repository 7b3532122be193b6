/*
 * Declares the notification and approval HTTP calls as a Retrofit interface. Each method is a
 * single form-encoded POST whose reply body is emitted by an RxJava Observable. The listing calls
 * return HMessage lists, creation and device lookup each return one HMessage, and the processing
 * and approval calls return an untyped Object. Nothing is cached or shared between calls.
 */
package com.brivario.taopingmaster.modules.network.http.api;

import com.brivario.taopingmaster.bean.message.HMessage;
import com.brivario.taopingmaster.bean.message.MessageDetailPublish;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * createMessage takes its fields as a map, so a null key or value makes Retrofit throw
 * IllegalArgumentException when it builds the request. A null boxed argument to any other method,
 * such as readStatus in getUserMessages, just drops that field from the form. In
 * updateApproveMessage the parameter threadId is sent as id and the parameter id is sent as
 * messageid, so the wire keys, not the Java names, decide what the server receives.
 */
public interface MessageApi {

    /**
     * 通知列表
     */
    @FormUrlEncoded
    @POST("message/messageAPIController/getUserMessageList")
    Observable<List<HMessage>> getUserMessages(@Field("msgtypes") String msgtypes,
                                               @Field("pageIndex") Integer pageIndex,
                                               @Field("pageSize") Integer pageSize,
                                               @Field("readStatus") Integer readStatus);

    /**
     * Sends msgtypes as one string field, the same key getUserMessages uses, and emits the list of
     * HMessage decoded from the reply.
     */
    @FormUrlEncoded
    @POST("message/messageAPIController/getAppUserMessageTypeNewList")
    Observable<List<HMessage>> getMessageTypesNew(@Field("msgtypes") String msgTypes);

    /**
     * 发布日程方案
     */
    @FormUrlEncoded
    @POST("message/messageAPIController/getMessageInfo")
    Observable<MessageDetailPublish> getMessageInfo(@Field("id") String id, @Field("programmeid") Long programmeid);

    /**
     * 发送方案/播放日程方案/预览
     * mode:(1，2，3)
     * messageTypePID:(0,9,5)
     */
    @FormUrlEncoded
    @POST("message/messageAPIController/createMessage")
    Observable<HMessage> createMessage(@FieldMap Map<String, String> params);

    /**
     * 显示设备
     */
    @FormUrlEncoded
    @POST("message/messageAPIController/getMessageDeviceListByMessageid")
    Observable<HMessage> getMessageDevices(@Field("messageid") String messageid);

    /**
     * 处理添加好友消息
     */
    @FormUrlEncoded
    @POST("message/messageAPIController/processTaopingMessage")
    Observable<Object> processMessage(@Field("messageId") String id);

    /**
     * 审核日程
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/approveChangeMaterial")
    Observable<Object> approveChangeMaterial(@Field("messageId") Long messageid,
                                             @Field("status") Integer status,
                                             @Field("remark") String remark);

    /**
     * 更新通知信息
     */
    @FormUrlEncoded
    @POST("message/messageAPIController/updateApproveMessage")
    Observable<Object> updateApproveMessage(@Field("id") Long threadId, @Field("messageid") Long id,
                                            @Field("status") Integer status, @Field("userid") String userId,
                                            @Field("remark") String remark);
}
