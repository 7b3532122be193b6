/*
 * Drives the withdrawal flow through dialogs and HTTP calls. withdraw stores the activity and
 * opens the amount dialog if the stored WeChat binding flag is 1; otherwise it starts WeChat
 * login. bindAccount and bindAndWithdraw save an openid and record the binding, and
 * bindAndWithdraw then opens the amount dialog. Entering an amount leads to the password dialog
 * when a pay password is set, then to requestWithdraw. The activity, the dialogs and the current
 * subscription are fields of the one shared instance, so each step uses whatever the latest call
 * left there.
 */
package com.brivario.taopingmaster.controller;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.gardetro.mylibrary.modules.data.DataManager;
import com.gardetro.mylibrary.views.loading.LoadingDialog;
import com.brivario.taopingmaster.bean.app.PayResult;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.brivario.taopingmaster.util.ToastUtils;
import com.brivario.taopingmaster.view.dialog.AmountDialog;
import com.brivario.taopingmaster.view.dialog.PayPasswordDialog;

import rx.Subscription;

public class WalletController {

    public interface ResultCallback {
        void onSuccess();

        void onError(String err);
    }

    private static WalletController instance;
    /**
     * Set only by withdraw and bindAccount; bindAndWithdraw and the dialogs rely on it, so one of
     * those two must run first with a live activity.
     */
    private FragmentActivity activity;
    private AmountDialog withdrawDialog;
    private PayPasswordDialog passwordDialog;
    private LoadingDialog loadingDialog;
    /**
     * Holds only the latest request, so cancelling the loading dialog unsubscribes that request
     * and not earlier ones.
     */
    private Subscription subscription;

    public static WalletController getInstance() {
        if (instance == null) {
            instance = new WalletController();
        }
        return instance;
    }

    /**
     * 提现操作
     */
    public void withdraw(FragmentActivity activity, float maxAmount) {
        this.activity = activity;
        if (UserPrefs.getInstance().getWechatBound() == 1) {
            // 已绑定微信，直接提现
            showWithdrawDialog(maxAmount);
        } else {
            // 需要绑定微信，获取微信授权
            WXApiController.getInstance().loginWithWeChat();
        }
    }

    /**
     * 绑定微信
     */
    public void bindAccount(FragmentActivity activity, String openid, final ResultCallback callback) {
        this.activity = activity;
        showLoading("正在绑定");
        subscription = ApiClient.create(UserApi.class).saveOpenid(2, openid)
                .compose(RxSchedulers.<String>ioToMain())
                .subscribe(new NetworkSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(String bindFlag) {
                        hideLoading();
                        ToastUtils.showShortToast("绑定成功");
                        // A null reply is stored as an empty string, so saveWechatBinding receives
                        // a non-null value.
                        if (bindFlag == null) {
                            bindFlag = "";
                        }
                        UserPrefs.getInstance().saveWechatBinding(1, bindFlag);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * 绑定后提现
     */
    public void bindAndWithdraw(String openid, final float maxAmount) {
        // Uses the activity from an earlier withdraw or bindAccount call; if none was set,
        // showLoading does nothing, but the request still goes out.
        showLoading("正在绑定");
        subscription = ApiClient.create(UserApi.class).saveOpenid(2, openid)
                .compose(RxSchedulers.<String>ioToMain())
                .subscribe(new NetworkSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(String bindFlag) {
                        hideLoading();
                        ToastUtils.showShortToast("绑定成功");
                        if (bindFlag == null) {
                            bindFlag = "";
                        }
                        UserPrefs.getInstance().saveWechatBinding(1, bindFlag);
                        showWithdrawDialog(maxAmount);
                    }
                });
    }

    private void showWithdrawDialog(float maxAmount) {
        if (withdrawDialog == null) {
            withdrawDialog = new AmountDialog();
        }
        // The same dialog instance is reused, and showing it again is skipped while it is
        // attached, so repeated taps open it only once.
        if (!withdrawDialog.isAdded()) {
            withdrawDialog.setMaxAmountAndListener(maxAmount, new AmountDialog.AmountListener() {
                @Override
                public void onAmount(float amount) {
                    // A flag of 1 asks for the password first; any other value sends the request
                    // with a null password.
                    if (UserPrefs.getInstance().getPayPasswordFlag() == 1) {
                        // 已设置支付密码
                        showPasswordDialog(amount);
                    } else {
                        requestWithdraw(amount, null);
                    }
                }
            }).show(activity.getSupportFragmentManager(), "tbMoneyOperDialog");
        }
    }

    private void showPasswordDialog(final float amount) {
        if (passwordDialog == null) {
            passwordDialog = new PayPasswordDialog();
        }
        if (!passwordDialog.isAdded()) {
            passwordDialog.setTitle("输入提现密码").setCallback(new PayPasswordDialog.PayCallback() {
                @Override
                public void onPasswordResult(String password) {
                    requestWithdraw(amount, password);
                }
            }).show(activity.getSupportFragmentManager(), "payPasswordDialog");
        }
    }

    // 申请提现
    private void requestWithdraw(float amount, String payPassword) {
        showLoading("正在请求");
        subscription = ApiClient.create(UserApi.class).requestCash(1, payPassword, amount)
                .compose(RxSchedulers.<Object>ioToMain())
                .subscribe(new NetworkSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShortToast(e.getMessage());
                        // Only this exact server message clears the password field so the user can
                        // type it again; other errors only show their message.
                        if ("提现密码错误".equals(e.getMessage())) {
                            passwordDialog.clearInput();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        hideLoading();
                        // The password dialog is closed only on success, so after an error it
                        // stays open for another try.
                        if (passwordDialog != null && passwordDialog.isAdded()) passwordDialog.dismiss();
                        ToastUtils.showShortToast("提现申请已发出，等待审核");
                        // Posts PayResult(true, 10) through DataManager for whatever listens for
                        // it.
                        DataManager.getInstance().post(new PayResult(true, 10));
                    }
                });
    }

    protected void showLoading(String title) {
        if (activity == null) {
            return;
        }
        // Each call makes a new dialog. Its cancel listener unsubscribes the request held in
        // subscription, so backing out of the loading dialog drops that request's callbacks.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("devuser", "loadingdialog, calcle");
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });
        loadingDialog.setMessage(title);
        loadingDialog.show();
    }

    protected void hideLoading() {
        // Returns quietly when no dialog exists or it is already hidden; any exception from
        // dismiss is swallowed.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            return;
        }
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
        }

    }
}
