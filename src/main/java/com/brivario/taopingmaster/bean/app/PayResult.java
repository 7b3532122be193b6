/*
 * Reports whether a payment succeeded and which payment mode was used, where payMode is meant to
 * hold PAY_MODE_WX or PAY_MODE_ALIPAY.
 */
package com.brivario.taopingmaster.bean.app;

public class PayResult {
    public static final int MONEY_UPDATE=10;
    public static final int PAY_MODE_WX=1;
    public static final int PAY_MODE_ALIPAY=2;
    //支付结果
    private boolean isPaySuccess;
    private int payMode;

    /**
     * Leaves isPaySuccess false and payMode 0, which matches neither mode constant.
     */
    public PayResult(){

    }

    public PayResult(boolean isPaySuccess, int payMode){
        this.isPaySuccess=isPaySuccess;
        this.payMode=payMode;
    }

    public boolean isPaySuccess() {
        return isPaySuccess;
    }

    public void setPaySuccess(boolean paySuccess) {
        isPaySuccess = paySuccess;
    }

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }
}
