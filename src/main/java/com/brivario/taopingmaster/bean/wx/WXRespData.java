package com.brivario.taopingmaster.bean.wx;

/**
 * 微信授权返回 (SendAuth.Resp) 中的 code.
 */
public class WXRespData {

    private String code;

    public String getCode() {
        return code;
    }
}
