/*
 * Pairs a reviewer's user id with that reviewer's status; both are boxed and may be null.
 */
package com.brivario.taopingmaster.bean.message;

/**
 * 节目审核人及其审核状态 (0: 待审核)
 */
public class MessageProgramReview {

    private Long userid;
    private Integer status;

    public Long getUserid() {
        return userid;
    }

    public Integer getStatus() {
        return status;
    }
}
