/*
 * Receives WeChat payment results. The intent from onCreate or onNewIntent goes to
 * IWXAPI.handleIntent, which calls onResp on this activity. For pay responses, success, user
 * cancel and communication error each become a PayResult posted through DataManager, and the
 * activity then closes.
 */
package com.brivario.taopingmaster.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gardetro.mylibrary.modules.data.DataManager;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.util.ToastUtils;
import com.brivario.taopingmaster.bean.app.PayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_result);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        // The SDK parses the new intent and calls onResp again on this same instance.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("devlog", "onPayFinish, errCode = " + baseResp.errCode);
        // Responses of any other type post nothing and do not finish the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Success posts PayResult(true, 1), while cancel and ERR_COMM both post
            // PayResult(false, 1) and cancel also shows a short toast. Any other error code posts
            // nothing but still reaches finish.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                //支付成功
                DataManager.getInstance().post(new PayResult(true,1));
            }else if(baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                //放弃支付
                ToastUtils.showShortToast("放弃支付");
                DataManager.getInstance().post(new PayResult(false,1));
            }else if(baseResp.errCode == BaseResp.ErrCode.ERR_COMM){
                //支付失败
                DataManager.getInstance().post(new PayResult(false,1));
            }
            // This runs for every pay response, whatever its error code.
            finish();
        }
    }
}
