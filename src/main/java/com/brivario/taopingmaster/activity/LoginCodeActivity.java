/*
 * Verifies a phone number by SMS code. On create it starts a 120-second resend countdown and
 * requests an SMS; the key returned by that request is kept in sendKey. Digits from the virtual
 * keyboard fill the code view, and a completed code triggers login(), which sends phone, code and
 * sendKey for verification. On success, type 10 returns RESULT_OK to the caller, and every other
 * type opens LoginPasswordActivity. This screen also closes itself when an AppActivityRefresh
 * named loginSuccess arrives.
 */
package com.brivario.taopingmaster.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.views.shadow.ShadowConfig;
import com.gardetro.mylibrary.views.shadow.ShadowDrawable;
import com.gardetro.mylibrary.views.textview.CountdownHelper;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.app.AppActivityRefresh;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.util.ToastUtils;
import com.brivario.taopingmaster.view.payview.PasswordCodeView;
import com.brivario.taopingmaster.view.payview.VirtualKeyboardView;

public class LoginCodeActivity extends BaseActivity {
    @BindView(R.id.tv_login_code_title)
    TextView tv_title;
    @BindView(R.id.tv_login_code_hint)
    TextView tv_hint;
    @BindView(R.id.tv_login_code_getcode)
    TextView tv_getcode;
    @BindView(R.id.rl_login_code_codearea)
    RelativeLayout rl_codearea;

    @BindView(R.id.psdcodeview_logincode)
    PasswordCodeView psdCodeView;
    @BindView(R.id.virtualkeyboardview_logincode)
    VirtualKeyboardView keyboardView;

    /**
     * Read from the "type" extra with default 1. The value 10 picks the reset title and the
     * return-a-result path; any other value leads on to the password screen.
     */
    private int loginType;
    private String phone;
    private CountdownHelper countDownButton;
    /**
     * Null until a sendSms call succeeds, and overwritten by each later success. A code completed
     * while it is null is rejected.
     */
    private String sendKey;
    private String code;
    /**
     * Key returned by verifySms, passed on as the "key" extra.
     */
    private String resultKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        loginType = getIntent().getIntExtra("type", 1);
        phone = getIntent().getStringExtra("phone");
        if (loginType == 10) {
            tv_title.setText("重置提现密码");
        } else {
            tv_title.setText("请您输入验证码");
        }
        tv_hint.setText("验证码已经发送到您的手机\n+86 " + phone);
        // setupCountDown() also sends the first SMS, so a code is requested as soon as the screen
        // opens, without a tap.
        setupCountDown();
        initCodeAreaBackground();
        psdCodeView.setCompleteListener(false, passwordListener);
        keyboardView.setOnVirtualKeyboardClickListener(keyboardListener);

        // The refresh listener is what closes this screen on the non-10 path, because login()
        // starts the password screen without calling finish().
        requestData(AppActivityRefresh.class, refreshListener);
    }

    com.gardetro.mylibrary.base.BaseActivity.ResultCallback<AppActivityRefresh> refreshListener =
            new com.gardetro.mylibrary.base.BaseActivity.ResultCallback<AppActivityRefresh>() {
        @Override
        public void onResult(AppActivityRefresh data) {
            if (data.getActivityName().equals("loginSuccess")) {
                finish();
            }
        }
    };

    private void initCodeAreaBackground() {
        int radius = ApkInstaller.dpToPx(this, 10);
        ShadowDrawable shadowDrawable = new ShadowDrawable(
                new ShadowConfig().setShadowColor(0xFFF0F0F0)
                        .setBlur(ApkInstaller.dpToPx(this, 3))
                        .setOffsetY(ApkInstaller.dpToPx(this, 2))
                        .setSides(ShadowConfig.SIDE_ALL),
                Color.WHITE,
                radius,
                radius);
        ViewCompat.setBackground(rl_codearea, shadowDrawable);
        rl_codearea.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void setupCountDown() {
        countDownButton = new CountdownHelper();
        countDownButton.setTextView(tv_getcode)
                .setFinishedText("重新获取")
                .setNormalText("重新获取 %TIME% s")
                .setDuration(120)
                .start();
        requestCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating tv_getcode after the activity is gone.
        if (countDownButton != null)
            countDownButton.cancel();
    }

    VirtualKeyboardView.KeyboardListener keyboardListener = new VirtualKeyboardView.KeyboardListener() {
        @Override
        public void onNumberInput(String number) {
            psdCodeView.append(number);
        }

        @Override
        public void onDelete() {
            psdCodeView.deleteLast();
        }
    };

    PasswordCodeView.PasswordCompleteListener passwordListener = new PasswordCodeView.PasswordCompleteListener() {
        @Override
        public void onComplete(String password) {
            code = password;
            // Without a key from sendSms there is nothing to verify against. The digits are
            // cleared so the user can type again.
            if (sendKey == null) {
                ToastUtils.showShortToast("验证码不正确");
                psdCodeView.clear();
                return;
            }
            login();
        }
    };

    /**
     * Restarts the countdown and sends a new SMS. A successful reply replaces sendKey, so only the
     * latest code's key is used.
     */
    @OnClick(R.id.tv_login_code_getcode)
    public void getCode() {
        countDownButton.start();
        requestCode();
    }

    private void requestCode() {
        // Each call replaces the subscription field with the new request.
        subscription = ApiClient.create(UserApi.class)
                .sendSms(phone)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NetworkSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(String key) {
                        ToastUtils.showShortToast("验证码发送成功，请注意查收");
                        sendKey = key;
                    }
                });
    }

    private void login() {
        showLoading("正在请求");
        subscription = ApiClient.create(UserApi.class)
                .verifySms(phone, code, sendKey)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NetworkSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils.showShortToast(e.getMessage());
                        // Clearing the code view lets the user enter the code again after a failed
                        // verification.
                        psdCodeView.clear();
                    }

                    @Override
                    public void onNext(String key) {
                        dismissLoading();
                        resultKey = key;
                        // Type 10 hands control back to the caller with RESULT_OK. Other types
                        // start the password screen with type, phone, code and resultKey, and
                        // leave this one open.
                        if (loginType == 10) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Intent intent = new Intent(LoginCodeActivity.this, LoginPasswordActivity.class);
                            intent.putExtra("type", loginType);
                            intent.putExtra("phone", phone);
                            if (code != null) {
                                intent.putExtra("code", code);
                            }
                            intent.putExtra("key", resultKey);
                            startActivity(intent);
                        }
                    }
                });
    }
}
