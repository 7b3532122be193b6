/*
 * Collects a password for a phone number passed in by the previous screen, then logs in, registers
 * and logs in, or resets the password and logs in, depending on the intent's "type" extra. Every
 * successful path ends in login(), which chains four server calls one after another and then, in
 * its subscriber, calls onLoginSuccess. onLoginSuccess saves the user, opens MainActivity and
 * posts an AppActivityRefresh named "loginSuccess". refreshListener, handed to requestData in
 * onCreate, finishes this screen when that event arrives. The password is kept in a field because
 * confirm writes it and register, resetPassword, login and onLoginSuccess all read it later.
 */
package com.brivario.taopingmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardetro.mylibrary.gallery.DeviceUtils;
import com.gardetro.mylibrary.modules.data.DataManager;
import com.brivario.taopingmaster.MainActivity;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.app.AppActivityRefresh;
import com.brivario.taopingmaster.bean.authority.Authority;
import com.brivario.taopingmaster.bean.user.User;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.modules.preferences.AppPrefs;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.brivario.taopingmaster.modules.xmpp.CloudPublishMsgService;
import com.brivario.taopingmaster.util.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginPasswordActivity extends BaseActivity {

    @BindView(R.id.tv_login_password_title)
    TextView tv_title;

    @BindView(R.id.et_login_password)
    EditText et_password;

    @BindView(R.id.iv_login_password_del)
    ImageView iv_password_del;

    @BindView(R.id.tv_login_password_forgetpsd)
    TextView tv_forgetpsd;

    @BindView(R.id.tv_login_password_confirm)
    TextView tv_confirm;

    private String phone;
    private String code;

    private UserApi api;

    /**
     * onCreate indexes titles and buttonTexts with this value, so only 0, 1 and 2 are usable
     * modes.
     */
    private int type;   //    type 0:登录  1 : 注册  2 ： 忘记密码
    private String password;
    /**
     * Sent only by resetPassword; code is sent only by register, so either may be null in the
     * other modes.
     */
    private String key;

    /**
     * Indexed by type: position 0 is login, 1 is register, 2 is forgotten password; buttonTexts
     * follows the same order.
     */
    private String titles[] = new String[]{"请您输入登录密码","请设置登录密码","修改登录密码"};
    private String buttonTexts[] = new String[]{"登录","确认并登录","确认修改并登录"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);

        // A caller that sends no "type" gets 0, the login mode.
        type = getIntent().getIntExtra("type",0);
        phone = getIntent().getStringExtra("phone");
        code  = getIntent().getStringExtra("code");
        key = getIntent().getStringExtra("key");

        tv_title.setText(titles[type]);
        tv_confirm.setText(buttonTexts[type]);

        // Only login mode shows the forgotten-password link; the other modes keep the layout's own
        // visibility.
        if(type == 0){
            tv_forgetpsd.setVisibility(View.VISIBLE);
        }

        et_password.addTextChangedListener(passwordWatcher);

        api = ApiClient.create(UserApi.class);

        // Lets this screen close when a "loginSuccess" event is posted, whether it comes from here
        // or elsewhere.
        requestData(AppActivityRefresh.class,refreshListener);
    }

    @OnClick(R.id.iv_login_password_del)
    public void delPassword(){
        et_password.setText("");
    }

    @OnClick(R.id.tv_login_password_forgetpsd)
    public void forgetPassword(){
        // Opens the verification-code screen in mode 2 (forgotten password) for the same phone
        // number.
        Intent intent = new Intent(this,LoginCodeActivity.class);
        intent.putExtra("type",2);
        intent.putExtra("phone",phone);
        startActivity(intent);
    }

    @OnClick(R.id.tv_login_password_confirm)
    public void confirm(){
        password = et_password.getText().toString();

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast("请输入密码");
            return;
        }

        // The length rule applies only when a new password is being set: "12345" is rejected in
        // modes 1 and 2 but sent as typed in mode 0.
        if(type > 0 && password.length() < 6){
            ToastUtils.showShortToast("密码至少6位数");
            return;
        }

        // The dialog is dismissed only by a subscriber's error handler or by login()'s onNext, so
        // every request path must end in one of them.
        showLoading("正在请求");

        if(type == 0){
            login();
        }else if(type == 1){
            register();
        }else if(type == 2){
            resetPassword();
        }
    }

    private void register() {
        Observable<Object> observable = api.registerMobileUser(phone,password,code);

        subscription = observable
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NetworkSubscriber<Object>() {

                    @Override
                    public void onNext(Object result) {
                        // Loading stays up because login() runs next with the same phone and
                        // password.
                        login();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils.showShortToast(e.getMessage());
                    }
                });
    }

    private void resetPassword(){
        // Sends the key extra with the phone and new password, through a freshly created UserApi
        // rather than the api field.
        subscription = ApiClient.create(UserApi.class).setPassword(phone,password,key)
                .compose(RxSchedulers.<Object>ioToMain())
                .subscribe(new NetworkSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Object s) {
                        // As in register, a successful reset logs straight in with the new
                        // password.
                        login();
                    }
                });

    }

    private void login() {

        final String deviceId = DeviceUtils.getDeviceId(this);

        // Each flatMap starts only after the previous call emits, so the order is fixed: login,
        // authorities, XMPP registration, user extension. An error at any step skips the rest and
        // goes to onError. The User from loginNew itself is not used.
        Observable<User> observable = api.loginNew(phone, password, deviceId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<User, Observable<List<Authority>>>() {
                    @Override
                    public Observable<List<Authority>> call(User user) {
                        return api.getUserAuthorities();
                    }
                }).flatMap(new Func1<List<Authority>, Observable<User>>() {
                    @Override
                    public Observable<User> call(List<Authority> authorities) {
                        // Old permission flags are cleared first, so only the authorities returned
                        // now are set. Each entry with pid > 0 is stored as true under its name;
                        // entries with pid 0 or less are skipped.
                        AppPrefs.getInstance().clear();
                        if (authorities != null) {
                            for (Authority a : authorities) {
                                if (a.getPid() > 0) {
                                    AppPrefs.getInstance().setBoolean(a.getAuthorityname(), true);
                                }
                            }
                        }
                        return api.registerXmpp();
                    }
                })
                .flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(User user) {
                        // The XMPP account from registerXmpp, not the login password, starts
                        // CloudPublishMsgService and is stored in UserPrefs.
                        LoginPasswordActivity.this.startService(CloudPublishMsgService.createIntent(LoginPasswordActivity.this, user.getUserid(), user.getPassword()));
                        UserPrefs.getInstance().saveXmppCredentials(user.getUserid(), user.getPassword());
                        // The User from this last call is the one passed to onLoginSuccess and
                        // saved there.
                        return api.getUserExtends();
                    }
                });

        subscription = observable
                .compose(RxSchedulers.<User>ioToMain())
                .subscribe(new NetworkSubscriber<User>() {
                    @Override
                    public void onNext(User user) {
                        dismissLoading();
                        onLoginSuccess(user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // Falls back to a fixed message when the error carries no text.
                        ToastUtils.showShortToast(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "登录失败,请检查手机号或密码是否正确");
                    }
                });

    }

    private void onLoginSuccess(User user) {

        // A type outside 0–2 gets an empty toast.
        ToastUtils.showShortToast(type == 0 ? "登录成功" : type == 1 ? "注册成功" : type == 2 ? "修改成功" : "");

        // Stores the phone and password typed on this screen, together with profile fields from
        // the final User of the chain.
        UserPrefs.getInstance().saveLogin(
                String.valueOf(user.getId()),
                phone,
                password,
                user.getNickname(),
                user.getHeadimgurl(),
                user.getPhone());

        startActivity(new Intent(this, MainActivity.class));

        // This event makes refreshListener finish this screen; LoginPhoneActivity reacts to the
        // same name.
        DataManager.getInstance().post(new AppActivityRefresh("loginSuccess"));
    }


    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // INVISIBLE keeps the icon's layout space while the field is empty.
            iv_password_del.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    };

    com.gardetro.mylibrary.base.BaseActivity.ResultCallback<AppActivityRefresh> refreshListener = new com.gardetro.mylibrary.base.BaseActivity.ResultCallback<AppActivityRefresh>() {
        @Override
        public void onResult(AppActivityRefresh result) {
            // Events with any other name leave the screen open.
            if(result.getActivityName().equals("loginSuccess")){
                finish();
            }
        }
    };

}
