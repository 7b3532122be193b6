/*
 * Holds a single flag from the phone-number check; it defaults to false when no value is set.
 */
package com.brivario.taopingmaster.bean.user;

/**
 * 手机号校验结果 (validatorUserMobile), success: 手机号未注册.
 */
public class VerifyPhoneResult {

    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
