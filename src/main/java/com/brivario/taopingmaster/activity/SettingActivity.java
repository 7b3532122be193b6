/*
 * A settings screen that shows whether WeChat is bound, opens the about and pay-safety screens,
 * binds a WeChat account and logs out. Binding follows a fixed order: bindWX marks the entry view
 * as SETTING before starting WeChat login. wxResultListener, registered through requestData, then
 * handles only results for that entry, resets the entry to DEFAULT and passes the returned code to
 * WalletController.bindAccount. The pay-password state is sent to PaySafeActivity and read back in
 * onActivityResult. Logout calls the server first and clears local data only after it succeeds.
 */
package com.brivario.taopingmaster.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardetro.mylibrary.gallery.JsonUtil;
import com.brivario.taopingmaster.MainActivity;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.wx.WXRespData;
import com.brivario.taopingmaster.bean.wx.WXRespResult;
import com.brivario.taopingmaster.controller.WXApiController;
import com.brivario.taopingmaster.controller.WalletController;
import com.brivario.taopingmaster.db.GreenDaoManager;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.modules.preferences.UpgradePrefs;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.brivario.taopingmaster.modules.xmpp.CloudPublishMsgService;
import com.brivario.taopingmaster.modules.xmpp.ProtectorService;
import com.brivario.taopingmaster.util.ToastUtils;

public class SettingActivity extends BaseActivity{

    @BindView(R.id.tv_setting_bindwx_right)
    TextView tv_bindwx_right;
    @BindView(R.id.tv_setting_abouttp_right)
    TextView tv_abouttp_right;

    /**
     * Only set from PaySafeActivity's result, so it stays null until that screen returns one.
     */
    private String payPassword;
    /**
     * The request code used for PaySafeActivity and matched again in onActivityResult.
     */
    private int requestCode = 10;
    private boolean hasPayPassword;
    private boolean wxBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        hasPayPassword = getIntent().getBooleanExtra("hasPayPsd", false);
        // A stored value of 1 means bound; any other value shows the unbound label.
        wxBound = UserPrefs.getInstance().getWechatBound() == 1;
        String nickname = UserPrefs.getInstance().getWechatNickName();
        tv_bindwx_right.setText(wxBound ? "已绑定[" + nickname + "]" : "未绑定");

        requestData(WXRespResult.class, wxResultListener);
    }

    @OnClick(R.id.rl_setting_abouttp)
    public void aboutTP(){
        startActivity(new Intent(this, AppVersionActivity.class));
    }

    @OnClick(R.id.rl_setting_safecenter)
    public void safeCenter(){
        Intent intent = new Intent(this, PaySafeActivity.class);
        intent.putExtra("hasPayPsd", hasPayPassword);
        if(hasPayPassword){
            // Sent only when a password is known to exist; it may still be null if PaySafeActivity
            // has not yet returned one.
            intent.putExtra("payPassword", payPassword);
        }
        startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.rl_setting_bindwx)
    public void bindWX(){
        WXApiController.getInstance().setEntryView(WXApiController.WXEntryView.SETTING);
        WXApiController.getInstance().loginWithWeChat();
    }

    com.gardetro.mylibrary.base.BaseActivity.ResultCallback<WXRespResult> wxResultListener = new com.gardetro.mylibrary.base.BaseActivity.ResultCallback<WXRespResult>() {
        @Override
        public void onResult(WXRespResult result) {
            // Skips results whose entry view is not SETTING, so WeChat logins started elsewhere
            // are not bound here.
            if(WXApiController.getInstance().getEntryView() != WXApiController.WXEntryView.SETTING)
                return;
            if (result.isOK()) {
                // Don't forget change the entry to default
                WXApiController.getInstance().setEntryView(WXApiController.WXEntryView.DEFAULT);
                // Serialises the response and parses it back as WXRespData to read its code.
                String json = JsonUtil.toJson(result.getResp());
                WXRespData resp = JsonUtil.fromJson(json, WXRespData.class);
                //绑定微信账号
                WalletController.getInstance().bindAccount(SettingActivity.this, resp.getCode(), wxBindCallback);
            }
        }
    };

    WalletController.ResultCallback wxBindCallback = new WalletController.ResultCallback() {
        @Override
        public void onSuccess() {
            // The nickname is read from UserPrefs, so the label shows whatever value is stored
            // there.
            String nickname = UserPrefs.getInstance().getWechatNickName();
            tv_bindwx_right.setText("已绑定[" + nickname + "]");
        }

        @Override
        public void onError(String msg) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code updates the stored pay-password state.
        if(requestCode == this.requestCode && resultCode == Activity.RESULT_OK){
            //是否有支付密码
            hasPayPassword = data.getBooleanExtra("hasPayPsd", false);
            if(hasPayPassword)
                payPassword = data.getStringExtra("payPassword");
        }
    }

    @OnClick(R.id.tv_setting_exit)
    public void exit(){
        // Only the confirm button has a listener; cancel just closes the dialog.
        showAlertDialog(
                "退出应用",
                "确定退出示例应用吗",
                "确定",
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                },
                null);
    }

    public void logout() {
        showLoading("正在请求");
        subscription = ApiClient.create(UserApi.class)
                .logout()
                .compose(RxSchedulers.<Object>ioToMain())
                .subscribe(new NetworkSubscriber<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        // Local data is cleared only after the server accepts the logout; on error
                        // the user stays signed in and sees the message.
                        dismissLoading();
                        clearUserData();
                    }
                });
    }

    /**
     * Clears preferences, stops the push services and deletes stored messages before returning to
     * MainActivity.
     */
    private void clearUserData(){
        UserPrefs.getInstance().logout();
        UpgradePrefs.getInstance().reset();
        //停止推送服务
        this.stopService(new Intent(this, CloudPublishMsgService.class));
        this.stopService(new Intent(this, ProtectorService.class));
        //清空本地消息
        GreenDaoManager.getInstance().getDaoSession().getHMessageDao().deleteAll();
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing MainActivity, and the
        // toAction extra carries "toLogin" to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("toAction", "toLogin");
        startActivity(intent);
    }
}
