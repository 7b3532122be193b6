/*
 * Lets the user turn the withdrawal password on, change it, or turn it off through a three-step
 * keypad flow. The int step picks the title and hint from two parallel arrays and tells the
 * completion listener what a finished code means. onCreate starts at verifying the old code when
 * the saved flag says one exists, and otherwise at entering a new one. Each finished code is
 * hashed with HashUtil and upper-cased before use. The last server call (set, change or clear)
 * writes the flag to UserPrefs, returns RESULT_OK and finishes.
 */
package com.brivario.taopingmaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.modules.crypto.hash.HashUtil;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.brivario.taopingmaster.util.ToastUtils;
import com.brivario.taopingmaster.view.payview.PasswordCodeView;
import com.brivario.taopingmaster.view.payview.VirtualKeyboardView;

/**
 * 后台设置支付密码界面
 */
public class PayPasswordActivity extends BaseActivity {

    @BindView(R.id.tv_paypassword_title) TextView tv_title;
    @BindView(R.id.tv_paypassword_hint) TextView tv_hint;
    @BindView(R.id.tv_paypassword_forget) TextView tv_forget;
    @BindView(R.id.rl_paypassword_codearea) RelativeLayout rl_codearea;
    @BindView(R.id.psdcodeview_paypassword) PasswordCodeView passwordCodeView;
    @BindView(R.id.virtualkeyboardview_paypassword) VirtualKeyboardView keyboardView;

    /**
     * This is false only when the caller passes payPsdEnable=false; a code entered at step 0 then
     * clears the password instead of verifying it.
     */
    private Boolean payPsdEnabled;  // 开启/关闭支付密码
    private Boolean hasPassword;    // 是否已设置支付密码
    private String oldPassword;     // 原密码
    private String newPassword;     // 新密码
    /**
     * It must stay within 0..2 because it indexes titles and hints directly; every change to it is
     * followed by showStep.
     */
    private int step;    // 当前步骤：0 验证旧密码，1 输入新密码，2 确认新密码
    private static final int REQUEST_RESET_PASSWORD = 10;
    /**
     * The order of both arrays must match the step numbers; index 0 appears only when a password
     * already exists.
     */
    private String[] titles = {"验证身份", "设置提现密码", "确认提现密码"};
    private String[] hints = {"请输入旧提现密码进行身份验证", "请输入四位数字密码", "重新输入刚才的密码"};

    @Override
    protected int getTitleBarColor() {
        return 0xff2f76e7;
    }

    @Override
    protected int getStatusBarColor() {
        return 0xff2f76e7;
    }

    @Override
    protected void onTitleBarReady() {
        titleBar.setBackImgResId(R.mipmap.back_white);
    }

    @Override
    protected boolean isStatusBarFitSystem() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);

        // A missing extra defaults to true, so a launch without it (as PaySafeActivity's modify
        // row does) takes the verify-then-change path.
        payPsdEnabled = getIntent().getBooleanExtra("payPsdEnable", true);
        // A flag value of 1 means a password is set; any other value, 0 included, is treated as
        // none and skips verification.
        hasPassword = (UserPrefs.getInstance().getPayPasswordFlag() == 1);    // 已设置支付密码
        if (hasPassword) tv_forget.setVisibility(View.VISIBLE);
        // Example: flag 1 gives step 0 (verify the old code), and flag 0 gives step 1 (set a new
        // one directly).
        step = hasPassword ? 0 : 1;
        showStep();

        keyboardView.setOnVirtualKeyboardClickListener(keyboardListener);
        passwordCodeView.setCompleteListener(true, passwordListener);
    }

    /**
     * 更新当前步骤的标题和提示
     */
    private void showStep() {
        // Reads both arrays at index step, so an out-of-range step throws
        // ArrayIndexOutOfBoundsException.
        tv_title.setText(titles[step]);
        tv_hint.setText(hints[step]);
    }

    /**
     * 忘记密码点击事件处理
     */
    @OnClick(R.id.tv_paypassword_forget)
    public void forgetPassword(){
        // 跳转忘记密码界面
        Intent intent = new Intent(PayPasswordActivity.this, LoginCodeActivity.class);
        // LoginCodeActivity receives type 10 and the saved username as phone; its RESULT_OK is
        // handled in onActivityResult.
        intent.putExtra("type", 10);
        intent.putExtra("phone", UserPrefs.getInstance().getUsername());
        startActivityForResult(intent, REQUEST_RESET_PASSWORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful reset the old code no longer matters. The flow restarts at step 1
        // with hasPassword false, so the confirmed code goes to setWithdrawPassword rather than
        // changePassword.
        if (requestCode == REQUEST_RESET_PASSWORD && resultCode == RESULT_OK) {
            tv_forget.setVisibility(View.GONE);
            payPsdEnabled = true;
            hasPassword = false;
            step = 1;
            showStep();
        }
    }

    /**
     * 虚拟键盘监视器
     */
    VirtualKeyboardView.KeyboardListener keyboardListener = new VirtualKeyboardView.KeyboardListener() {
        @Override
        public void onNumberInput(String text) {
            // Keys are forwarded to the code view, which calls passwordListener once the code is
            // complete.
            passwordCodeView.append(text);
        }

        @Override
        public void onDelete() {
            passwordCodeView.deleteLast();
        }
    };

    /**
     * 密码回调监视器
     */
    PasswordCodeView.PasswordCompleteListener passwordListener = new PasswordCodeView.PasswordCompleteListener() {
        @Override
        public void onComplete(String password) {
            // Only this hashed, upper-cased form is stored or sent, and the step 2 comparison
            // works on these hashes, so the same digits give equal strings.
            String passwordMD5 = HashUtil.encode(password.getBytes()).toUpperCase();
            if (step == 0) {
                // At step 0 the same entry either proves identity before a change or, when
                // disabling, goes straight to closePassword.
                if (payPsdEnabled)
                    verifyOldPassword(passwordMD5);
                else
                    closePassword(passwordMD5);
            } else if (step == 1) {
                // The first entry is kept only in memory; nothing is sent until the confirmation
                // matches.
                newPassword = passwordMD5;
                passwordCodeView.clear();
                step = 2;
                showStep();
            } else if (step == 2) {
                // A mismatch discards the first entry and returns to step 1, so the user enters
                // both codes again.
                if (!newPassword.equals(passwordMD5)) {
                    ToastUtils.showShortToast("两次密码不一致，请重新输入");
                    passwordCodeView.clear();
                    step = 1;
                    showStep();
                } else {
                    // Changing needs oldPassword, which verifyOldPassword saved at step 0; with no
                    // existing password the code is simply set.
                    if (hasPassword)
                        changePassword(oldPassword, newPassword);
                    else
                        setWithdrawPassword(newPassword);
                }
            }
        }
    };

    /**
     * 设置提现密码
     */
    private void setWithdrawPassword(String password) {
        showLoading("正在请求");
        // ioToMain runs the request on the IO scheduler and the callbacks on the main thread, so
        // onError and onNext can touch views.
        subscription = ApiClient.create(UserApi.class).setMasterCashPassword(1, password)
                .compose(RxSchedulers.<Object>ioToMain())
                .subscribe(new NetworkSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoading();
                        ToastUtils.showShortToast("提现密码设置成功");
                        // PaySafeActivity re-reads this flag on RESULT_OK and shows the password
                        // as enabled when it is 1.
                        UserPrefs.getInstance().setHavePayPassword(1);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * 验证密码
     */
    private void verifyOldPassword(final String password) {
        showLoading("正在请求");
        subscription = ApiClient.create(UserApi.class).checkMasterCashPassword(password)
                .compose(RxSchedulers.<Object>ioToMain())
                .subscribe(new NetworkSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils.showShortToast(e.getMessage());
                        // Only this exact server message clears the entered code; any other error
                        // leaves the digits in place.
                        if ("提现密码错误".equals(e.getMessage()))
                            passwordCodeView.clear();
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoading();
                        // Keeps the verified hash for the later changePassword call, then moves on
                        // to entering the new code.
                        oldPassword = password;
                        passwordCodeView.clear();
                        step = 1;
                        showStep();
                    }
                });
    }

    /**
     * 关闭密码
     */
    private void closePassword(String password) {
        showLoading("正在请求");
        subscription = ApiClient.create(UserApi.class).clearMasterCashPassword(password)
                .compose(RxSchedulers.<Object>ioToMain())
                .subscribe(new NetworkSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils.showShortToast(e.getMessage());
                        if ("提现密码错误".equals(e.getMessage()))
                            passwordCodeView.clear();
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoading();
                        ToastUtils.showShortToast("提现密码关闭成功");
                        // Writing 0 here is what turns PaySafeActivity's switch off after this
                        // result.
                        UserPrefs.getInstance().setHavePayPassword(0);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * 修改密码
     */
    private void changePassword(final String oldPassword, final String newPassword) {
        showLoading("正在请求");
        // Sends both hashes; on success the flag stays at 1.
        subscription = ApiClient.create(UserApi.class).modifyMasterCashPassword(oldPassword, newPassword)
                .compose(RxSchedulers.<Object>ioToMain())
                .subscribe(new NetworkSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils.showShortToast(e.getMessage());
                        if ("提现密码错误".equals(e.getMessage()))
                            passwordCodeView.clear();
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoading();
                        ToastUtils.showShortToast("提现密码修改成功");
                        UserPrefs.getInstance().setHavePayPassword(1);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }
}
