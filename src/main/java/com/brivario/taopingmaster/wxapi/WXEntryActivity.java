/*
 * Receives WeChat SDK callbacks for the app. onCreate and onNewIntent both pass the incoming
 * intent to IWXAPI.handleIntent, which calls onReq or onResp back on this activity. onResp reports
 * the outcome through DataManager as a WXRespResult and then closes the activity, while incoming
 * requests are ignored.
 */
package com.brivario.taopingmaster.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gardetro.mylibrary.modules.data.DataManager;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.bean.wx.WXRespResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调入口Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent when the existing activity is
        // reused.
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("devlog","wxEntryActivity, onResp, errorCode = "+baseResp.errCode);

        // Status 0 marks ERR_OK and status 1 marks any other error code, and the full response is
        // attached in both cases.
        if(baseResp.errCode==BaseResp.ErrCode.ERR_OK){
            DataManager.getInstance().post(new WXRespResult(0,baseResp));
        }else{
            DataManager.getInstance().post(new WXRespResult(1,baseResp));
        }
        finish();
    }
}
