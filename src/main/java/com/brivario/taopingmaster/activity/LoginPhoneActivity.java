/*
 * Serves as the first login screen. It reads a phone number, checks it and the agreement flag, and
 * asks the server about the number. Depending on the answer it opens the code screen in
 * registration mode or the password screen, passing the phone along. A hidden tap sequence on the
 * title switches ServerConfig.environment between 0 and 1, clears stored login and upgrade state,
 * stops the two messaging services and deletes stored messages. The screen finishes when a
 * "loginSuccess" AppActivityRefresh event arrives, the same event LoginPasswordActivity posts.
 */
package com.brivario.taopingmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.gallery.PhoneValidator;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.config.AppConfig.ServerConfig;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.app.AppActivityRefresh;
import com.brivario.taopingmaster.bean.user.VerifyPhoneResult;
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

public class LoginPhoneActivity extends BaseActivity {   //登录手机

    @BindView(R.id.tv_login_phone_title)
    TextView tv_title;

    @BindView(R.id.tv_login_phone_version)
    TextView tv_version;

    @BindView(R.id.et_login_phone)
    EditText et_phone;

    @BindView(R.id.iv_login_phone_del)
    ImageView iv_phone_del;

    @BindView(R.id.cb_login_phone_agree)
    CheckBox cb_agree;

    /**
     * Starts true, so the box is ticked when the screen opens; next() checks this flag, not the
     * checkbox.
     */
    private boolean agreed = true;

    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);

        et_phone.addTextChangedListener(phoneWatcher);

        cb_agree.setChecked(agreed);

        // Environment 0 shows a test label with the version name; any other value hides it.
        if (ServerConfig.environment == 0) {
            tv_version.setText("测试版 V" + ApkInstaller.getVersionName(this));
            tv_version.setVisibility(View.VISIBLE);
        } else {
            tv_version.setText("");
            tv_version.setVisibility(View.INVISIBLE);
        }

        requestData(AppActivityRefresh.class, refreshListener);
    }

    @OnClick(R.id.iv_login_phone_del)
    public void delPhone() {
        et_phone.setText("");
    }

    @OnClick(R.id.rl_login_phone_agreecheck)
    public void agreeCheck() {
        // Flipping the flag and then setting the checkbox keeps the two in step on each row tap.
        agreed = !agreed;
        cb_agree.setChecked(agreed);
    }

    @OnClick(R.id.tv_login_phone_useragreement)
    public void userAgreement() {
        startActivity(new Intent(this, UserAgreementActivity.class));
    }

    @OnClick(R.id.tv_login_phone_next)
    public void next() {

        // Stored because the asynchronous result handler reads it when building the next intent.
        phone = et_phone.getText().toString();

        // Checks run in order (empty, format, agreement), and the first failure shows its toast
        // and stops.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast("请输入手机号码");
            return;
        }

        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtils.showShortToast("手机号格式不正确");
            return;
        }

        if (!agreed) {
            ToastUtils.showShortToast("请同意《示例应用用户协议》");
            return;
        }

        verifyPhone();
    }

    private void verifyPhone() {

        showLoading("正在请求");

        // The subscriber is untyped, so onNext receives Object and casts it to VerifyPhoneResult.
        subscription = ApiClient.create(UserApi.class).validateUserMobile(phone)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NetworkSubscriber() {

                    @Override
                    public void onNext(Object result) {
                        onVerifyResult((VerifyPhoneResult) result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    public void onVerifyResult(VerifyPhoneResult vr) {

                        dismissLoading();

                        Intent intent = new Intent();
                        // A true result opens the code screen in mode 1 (register). A false result
                        // opens the password screen with no type, which there means mode 0
                        // (login).
                        if (vr.getSuccess()) {
                            intent.setClass(LoginPhoneActivity.this, LoginCodeActivity.class);
                            intent.putExtra("type", 1);
                        } else {
                            intent.setClass(LoginPhoneActivity.this, LoginPasswordActivity.class);
                        }
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    }
                });
    }

    /***********************************************************/
    /**********************   隐藏功能      **********************/
    /***********************************************************/


    @OnClick(R.id.tv_login_phone_title)
    public void versionClick() {

        // lastClickTime moves only when a window starts, so counted taps must fall within 2000 ms
        // of the first. Tap 1 sets the time with count 0, and taps 2 to 13 raise it to 12 and
        // toggle.
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            Log.d("dev", "clickNum = " + clickCount);
            if (++clickCount == 12) {
                toggleTestMode();
            }
        } else {
            clickCount = 0;
            lastClickTime = System.currentTimeMillis();
        }
    }

    public void toggleTestMode() {

        // Only 0 and 1 are swapped; any other value stays, but the reset below still runs.
        if (ServerConfig.environment == 0) {
            ServerConfig.environment = 1;
        } else if (ServerConfig.environment == 1) {
            ServerConfig.environment = 0;
        }

        UserPrefs.getInstance().logout();
        UpgradePrefs.getInstance().reset();
        UserPrefs.getInstance().setThisServer(ServerConfig.environment);

        ApiClient.instance = null;

        // One Intent is reused: it first stops CloudPublishMsgService, then setClass retargets it
        // to ProtectorService.
        Intent intent = new Intent(this, CloudPublishMsgService.class);
        stopService(intent);

        intent.setClass(this, ProtectorService.class);
        stopService(intent);

        // Removes every stored HMessage row from the local database.
        GreenDaoManager.getInstance().getDaoSession().getHMessageDao().deleteAll();

        if (ServerConfig.environment == 0) {
            tv_version.setText("测试版 V" + ApkInstaller.getVersionName(this));
            tv_version.setVisibility(View.VISIBLE);
        } else {
            tv_version.setText("");
            tv_version.setVisibility(View.INVISIBLE);
        }

        tv_title.setEnabled(true);

        // lastClickTime is left unchanged, so taps still inside the same 2-second window count
        // toward the next toggle at once.
        clickCount = 0;
    }

    /**
     * Start time of the current 2-second tap window used by versionClick.
     */
    long lastClickTime = 0;
    int clickCount = 0;

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon shows only while there is text; INVISIBLE keeps its space.
            iv_phone_del.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    };

    com.gardetro.mylibrary.base.BaseActivity.ResultCallback<AppActivityRefresh> refreshListener = new com.gardetro.mylibrary.base.BaseActivity.ResultCallback<AppActivityRefresh>() {
        @Override
        public void onResult(AppActivityRefresh result) {
            // Only "loginSuccess" closes this screen.
            if (result.getActivityName().equals("loginSuccess")) {
                finish();
            }
        }
    };
}
