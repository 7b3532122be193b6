/*
 * Shows a full-screen splash image, checks storage and location permissions, and once they are
 * granted routes the user onward. A logged-out user goes to phone login. A logged-in user gets the
 * push service started and authorities and ad info fetched in the background, and after one second
 * is sent either to MainActivity or to a stored ad with a countdown. enterApp runs only from
 * onPermissionsGranted. The countdown subscription is kept in a field so that both its last tick
 * and onDestroy can stop it.
 */
package com.brivario.taopingmaster.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.modules.fresco.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.MainActivity;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.app.AppAD;
import com.brivario.taopingmaster.bean.authority.Authority;
import com.brivario.taopingmaster.modules.eventbus.NotificationHelper;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.modules.preferences.AppPrefs;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class StartUpActivity extends BaseActivity {

    @BindView(R.id.sdv_startup)
    SimpleDraweeView sdv_bg;
    @BindView(R.id.sdv_appad)
    SimpleDraweeView sdv_ad;
    @BindView(R.id.ll_adskip)
    LinearLayout ll_adskip;
    @BindView(R.id.tv_startup_adtime)
    TextView tv_adtime;
    private Subscription adSubscription;
    private int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_start_up);
        this.screenWidth = ApkInstaller.getScreenWidth(this);
        this.screenHeight = ApkInstaller.getScreenHeight(this);

        int imgWidth = screenWidth;
        // Keeps the splash image at a 1080:1920 aspect ratio based on the screen width; a 720 px
        // wide screen gives 720 * 1920 / 1080 = 1280 px. Multiplying before dividing keeps integer
        // precision.
        int imgHeight = imgWidth * 1920 / 1080;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)sdv_bg.getLayoutParams();
        lp.width = imgWidth; lp.height = imgHeight;
        // Loads the bundled mipmap through Fresco by appending its resource id to
        // AppConfig.resourcePrefix, and decodes it at the measured size.
        sdv_bg.setController(FrescoHelper.buildResizedController(
                Uri.parse(AppConfig.resourcePrefix + R.mipmap.startup), sdv_bg.getController(), imgWidth, imgHeight));

    }

    private void enterApp(){
        // The server environment is restored from user prefs before any request below is built.
        AppConfig.ServerConfig.environment = UserPrefs.getInstance().getThisServer();
        if (!UserPrefs.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginPhoneActivity.class)); // 未登录 直接到登录界面
            finish();
        } else {
            NotificationHelper.getInstance().startPushService(this); // 已登录 启动推送service
            // When this launch only brought an existing task to the front, the splash closes
            // instead of running the ad and timer again.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
            // Both requests run alongside the one-second timer and only write prefs, so a reply
            // that arrives after the timer fires is not used on this launch.
            loadAuthorities();
            loadAppAd(); // 加载广告信息

            // 已登录 启动页后倒计时跳转
            addSubscription(Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // A null stored ad URL means there is no ad, so the user goes straight to
                    // MainActivity.
                    String adUrl = UserPrefs.getInstance().getAdImgUrl();
                    if (adUrl == null)
                        adskip();
                    else
                        showAd(adUrl);
                }
            }));
        }
    }


    private void showAd(String imageUrl){
        ll_adskip.setVisibility(View.VISIBLE);
        sdv_ad.setController(FrescoHelper.buildResizedController(
                                Uri.parse(imageUrl), sdv_ad.getController(), screenWidth, screenHeight));
        // interval emits 0, 1, 2, ... one tick per second, starting one second in. Ticks 0 to 3
        // show 4, 3, 2, 1, and tick 4, five seconds after showAd, stops the timer and leaves
        // through adskip.
        adSubscription = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                Log.d("devlog", "aLong = " + aLong);
                if (aLong == 4){
                    if (adSubscription != null && !adSubscription.isUnsubscribed()){
                        adSubscription.unsubscribe();
                    }
                    adskip();
                } else {
                    tv_adtime.setText(String.valueOf(4-aLong));
                }
            }
        });
    }

    @OnClick(R.id.sdv_appad)
    public void appad(){
    }

    /**
     * Called both by the skip button and by the timers. It finishes the splash so that Back does
     * not return to it.
     */
    @OnClick(R.id.ll_adskip)
    public void adskip(){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    @Override
    protected void onResume() {
        super.onResume();
        // permissionPending belongs to the base class; clearing it on grant keeps later resumes
        // from running the check and enterApp again.
        if(permissionPending){
            checkPermissions(permissions);
        }
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        permissionPending = false; // 同意权限后覆盖定义变量 只询问一次
        enterApp();
    }

    @Override
    protected void onPermissionsDenied() {
        super.onPermissionsDenied();
        // 拒绝权限 退出应用
        finish();
    }

    private void loadAuthorities(){
        ApiClient.create(UserApi.class).getUserAuthorities().compose(RxSchedulers.<List<Authority>>ioToMain())
                .subscribe(new NetworkSubscriber<List<Authority>>() {
                    @Override
                    public void onNext(List<Authority> authorities) {
                        saveAuthorities(authorities);
                    }

                    // On failure the previously saved flags stay as they are, because they are
                    // only cleared inside saveAuthorities.
                    @Override
                    public void onError(Throwable e) {
                        // 失败时不处理
                    }
                });
    }

    /**
     * Rebuilds the authority flags from scratch: all prefs are cleared, then each authority with a
     * pid above zero is stored as true under its name. For example, [{a, pid 0}, {b, pid 3}]
     * leaves only b set. A null list leaves the prefs empty.
     */
    public void saveAuthorities(List<Authority> authorities){
        AppPrefs.getInstance().clear();
        if (authorities == null)
            return;
        for (Authority authority : authorities) {
            if (authority.getPid() > 0) {
                AppPrefs.getInstance().setBoolean(authority.getAuthorityname(), true);
            }
        }
    }

    private void loadAppAd(){
        ApiClient.create(UserApi.class).getAd(1).compose(RxSchedulers.<AppAD>ioToMain())
                .subscribe(new NetworkSubscriber<AppAD>() {
                    @Override
                    public void onNext(AppAD appAD) {
                        saveAppAd(appAD);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 失败时不处理
                    }
                });
    }

    /**
     * A null reply stores null for all three values, which replaces any ad info saved earlier.
     */
    public void saveAppAd(AppAD appAD){
        if (appAD != null) {
            UserPrefs.getInstance().saveAdInfo(appAD.getImgurl(), appAD.getDetailsimgurl(), appAD.getName());
        } else {
            UserPrefs.getInstance().saveAdInfo(null, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown that is still running, for example after a skip click, so that a later
        // tick does not call adskip again.
        super.onDestroy();
        if (adSubscription != null && !adSubscription.isUnsubscribed()){
            adSubscription.unsubscribe();
        }
    }
}
