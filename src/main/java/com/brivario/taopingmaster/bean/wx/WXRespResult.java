/*
 * Pairs a status code, OK or ERR, with an optional WeChat BaseResp so a caller can pass both as
 * one result.
 */
package com.brivario.taopingmaster.bean.wx;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * @Description: 微信接口处理结果
 */
public class WXRespResult {

    public static final int OK = 0;
    public static final int ERR = 1;

    private Integer status;//处理结果
    private BaseResp resp;//请求信息

    public WXRespResult(Integer status) {
        this.status = status;
    }

    public WXRespResult(Integer status, BaseResp resp) {
        this.status = status;
        this.resp = resp;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BaseResp getResp() {
        return resp;
    }

    public void setResp(BaseResp resp) {
        this.resp = resp;
    }

    /**
     * status is unboxed for the comparison, so a null status throws NullPointerException; any
     * value other than 0 counts as not OK.
     */
    public boolean isOK() {
        return status == OK;
    }
}
