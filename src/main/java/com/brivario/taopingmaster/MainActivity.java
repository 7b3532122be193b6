/*
 * Hosts the app's two main tabs, device groups and user center, in a pager under a tab bar with a
 * top shadow, and drives the in-app upgrade flow. onCreate builds the shadow, the fragment list
 * and the pager, starts an update check through AppUpgradeController and passes downloadListener
 * to requestData for AppDownloadStatus results. Download progress reaches updateListener and is
 * shown in one custom notification, always posted with the version name as tag and the layout
 * resource as id. A finished download reported to downloadListener starts APK installation on the
 * UI thread. Back must be pressed twice within two seconds to close the activity.
 */
package com.brivario.taopingmaster;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import butterknife.BindView;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.views.shadow.ShadowConfig;
import com.gardetro.mylibrary.views.shadow.ShadowDrawable;
import com.gardetro.mylibrary.views.viewpager.ViewPagerFixed;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.jpeng.jptabbar.animate.AnimationType;
import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;
import com.brivario.taopingmaster.activity.LoginPhoneActivity;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.util.ToastUtils;
import com.brivario.taopingmaster.bean.app.AppDownloadStatus;
import com.brivario.taopingmaster.controller.AppUpgradeController;
import com.brivario.taopingmaster.fragment.DeviceGroupFragment;
import com.brivario.taopingmaster.fragment.UserCenterFragment;
import com.brivario.taopingmaster.modules.network.ftp.TransferProgress;
import com.brivario.taopingmaster.modules.preferences.UpgradePrefs;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    @BindView(R.id.vp_main)
    ViewPagerFixed viewPager;
    @BindView(R.id.jptabbar)
    JPTabBar jpTabBar;
    private NotificationManager notificationManager;
    /**
     * Null until showDownloadNotification first runs; updateDownloadProgress checks this null to
     * decide whether to build the notification or update it.
     */
    private Notification notification;
    private NotificationCompat.Builder notificationBuilder;
    private ArrayList<Fragment> fragments;
    /**
     * The same RemoteViews object is changed on every progress update and assigned again as the
     * notification's content view.
     */
    private RemoteViews notificationViews;
    /**
     * Filled in by the update-check callback and used both in the notification title and as the
     * notify tag; null until that callback runs.
     */
    private String versionName;


    /**
     * JPTabBar builds its tabs from these annotated arrays, so the order of titles and icons must
     * match the order of fragments added in setupViewPager: index 0 is devices, index 1 is the
     * user center.
     */
    @Titles
    private String[] tabTitles = {"设备", "我的"};
    //Tab自定义的普通状态下的图片库
    @NorIcons
    private int[] tabNormalIcons = {R.mipmap.tab_equitment_n, R.mipmap.tab_mine_n};
    //Tab自定义的点击后的图片库
    @SeleIcons
    private int[] tabSelectedIcons = {R.mipmap.tab_equipment,
            R.mipmap.tab_mine};

    /**
     * Reloads the fragment at the selected index each time a tab is picked: the device fragment
     * through refreshData(false), the user center through loadData.
     */
    OnTabSelectListener tabListener = new OnTabSelectListener() {

        @Override
        public void onTabSelect(int index) {
            if (fragments.get(index) instanceof DeviceGroupFragment) { // 设备组
                ((DeviceGroupFragment) fragments.get(index)).refreshData(false);
            } else if (fragments.get(index) instanceof UserCenterFragment) {// 我的
                ((UserCenterFragment) fragments.get(index)).loadData();
            }
        }

        @Override
        public boolean onInterruptSelect(int index) {
            // Returning false lets every tab selection go ahead.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setTabBarShadow and setupViewPager use the bound jpTabBar and viewPager fields, so they
        // run after setContentView; setupViewPager also fills fragments, which tabListener reads.
        setTabBarShadow();
        setupViewPager();
        initUpdateCheck();
        requestData(AppDownloadStatus.class, downloadListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets later getIntent calls see the extras of the newest
        // launch instead of the first one.
        setIntent(intent);
        getIntent().getStringExtra("toActivity");
        String toAction = getIntent().getStringExtra("toAction");
        // Only the extra value "toLogin" opens LoginPhoneActivity and closes this screen; a
        // missing extra or any other value leaves the activity as it is.
        if (toAction != null && toAction.equals("toLogin")) {
            startActivity(new Intent(this, LoginPhoneActivity.class));
            this.finish();
        }
    }

    private void setTabBarShadow() {
        // Draws a shadow only along the top edge, with a 3 dp blur converted to pixels, behind a
        // white fill.
        ShadowConfig shadowConfig = new ShadowConfig()
                .setShadowColor(0xFFF0F0F0)
                .setBlur(ApkInstaller.dpToPx(this, 3))
                .setSides(ShadowConfig.SIDE_TOP);
        ShadowDrawable drawable = new ShadowDrawable(shadowConfig, Color.WHITE, 0, 0);
        ViewCompat.setBackground(jpTabBar, drawable);
        jpTabBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void setupViewPager() {
        DeviceGroupFragment deviceTabFragment = new DeviceGroupFragment();
        UserCenterFragment userCenterFragment = new UserCenterFragment();

        fragments = new ArrayList<>();
        fragments.add(deviceTabFragment);
        fragments.add(userCenterFragment);

        // The adapter gets the same list that tabListener indexes, so pager pages and tab indices
        // refer to the same fragments.
        viewPager.setAdapter(new com.gardetro.mylibrary.adapter.TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, null));
        jpTabBar.setContainer(viewPager);
        jpTabBar.setAnimation(AnimationType.SCALE2);

        jpTabBar.setTabListener(tabListener);

    }

    private void initUpdateCheck() {
        // The check is skipped only when the preferences report a download in progress and the
        // controller still holds a download subscription; any other combination, such as the flag
        // set with a null subscription, starts a new check.
        if (!UpgradePrefs.getInstance().isDownloading() || AppUpgradeController.getInstance().getDownloadSubscription() == null) {
            // The listener is registered before checkUpdate, so progress from a download started
            // by this check reaches updateListener.
            AppUpgradeController.getInstance().setCallback(updateListener);
            AppUpgradeController.getInstance().checkUpdate(this, false, true, new AppUpgradeController.UpdateCheckCallback() {
                @Override
                public void onVersionChecked(boolean hasNewVersion, String newVersionName) {
                    versionName = newVersionName;
                }
            });
        }
    }

    /**
     * Starts at 0, so the first press always shows the toast, because the current time minus 0 is
     * far above 2000.
     */
    long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Example: presses at 10000 ms and 11500 ms differ by 1500, under 2000, so the activity
        // finishes; a second press at 12500 ms differs by 2500, which shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            this.finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShortToast("再按一次退出示例应用");
        }
    }

    com.gardetro.mylibrary.base.BaseActivity.ResultCallback<AppDownloadStatus> downloadListener = new com.gardetro.mylibrary.base.BaseActivity.ResultCallback<AppDownloadStatus>() {
        @Override
        public void onResult(final AppDownloadStatus status) {
            // Installs only when the status reports completion and carries a file; other statuses
            // are ignored.
            if (status.isFinish() && status.getApkFile() != null) {
                // Posting to the UI thread makes the install run there, whatever thread delivers
                // the result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUpgradeController.getInstance().installApk(MainActivity.this, status.getApkFile());
                    }
                });
            }
        }
    };


    /**
     * 新版本下载回调
     */
    AppUpgradeController.DownloadListener updateListener = new AppUpgradeController.DownloadListener() {

        @Override
        public void onDownloadStart() {
            showDownloadNotification();
        }

        @Override
        public void onDownloadComplete(File file) {
        }

        @Override
        public void onDownloadProgress(TransferProgress progress) {
            // Passes the percentage for the text and the transferred and total byte counts for the
            // bar.
            updateDownloadProgress(progress.getProgress(), progress.getTransferred(), progress.getTotalSize());
        }

        @Override
        public void onDownloadError() {
        }

    };

    public void showDownloadNotification() {
        if (notificationManager == null) {
            // The manager is fetched once and reused by updateDownloadProgress and
            // buildChannelNotification.
            notificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        }
        // Channel-based notifications require API 26 (O) or later; older releases use the shared
        // compat builder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notification = buildChannelNotification("示例应用 v" + versionName,versionName,R.layout.notification_download_item);
        } else {
            notification = buildLegacyNotification("示例应用 v" + versionName);
        }
        //创建RemoteViews
        notificationViews = new RemoteViews(getPackageName(), R.layout.notification_download_item);
        notificationViews.setTextViewText(R.id.tv_notify_name, "示例应用 v" + versionName);
        // Starts the bar at 0 of 100 with the text "正在下载..." until the first progress update
        // arrives.
        notificationViews.setProgressBar(R.id.progress, 100, 0, false);
        notificationViews.setTextViewText(R.id.tv_progress, "正在下载...");

        notification.contentView = notificationViews;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        //显示最终的通知
        notificationManager.notify(versionName, R.layout.notification_download_item, notification);

    }

    /**
     * 更新notification
     */
    private void updateDownloadProgress(long progress, long current, long total) {
        // On a null notification this builds the initial one instead of applying the values, so
        // the progress passed in that call is not shown.
        if (notification == null) {
            showDownloadNotification();
        } else {
            notificationViews.setTextViewText(R.id.tv_progress, progress + "%");
            // Example: progress 40, current 4000000 and total 10000000 set the text to "40%" and
            // the bar to 4000000 of 10000000.
            notificationViews.setProgressBar(R.id.progress, (int) total, (int) current, false);

            notification.contentView = notificationViews;

            // The same tag (versionName) and id as in showDownloadNotification, so each update replaces the
            // existing notification instead of adding a new one.
            notificationManager.notify(versionName, R.layout.notification_download_item, notification);
        }
    }

    private Notification buildLegacyNotification(String name) {
        // One builder is created lazily and reused, so later calls change only the ticker.
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(MyApplication.getAppContext());
            notificationBuilder.setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher);
        }
        notificationBuilder.setTicker(name);
        return notificationBuilder.build();
    }

    /**
     * Creates a low-importance channel with no sound or vibration whose id comes from the layout
     * id ("tp_channel_" followed by that integer) and whose visible name is the version string,
     * then builds the notification on that channel.
     */
    private Notification buildChannelNotification(String name, String version, int id) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String CHANNEL_ID = "tp_channel_" + id;// The id of the channel.
            CharSequence channelName = version; // The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            notificationChannel.enableVibration(false);
            //不设置声音
            notificationChannel.setSound(null, null);
            /**
             * 开启通知灯光
             */
            notificationChannel.enableLights(true);
            /**
             * 设置通知灯光颜色
             */
            notificationChannel.setLightColor(Color.RED);
            /**
             * 设置是否在Launcher桌面以角标的形式显示通知
             */
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
            // This local builder is separate from the notificationBuilder field used for older
            // releases.
            Notification.Builder notificationBuilder = new Notification.Builder(MyApplication.getAppContext(),CHANNEL_ID);
            notificationBuilder.setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher).setTicker(name);
            return notificationBuilder.build();
        }
        // showDownloadNotification calls this only on API 26 and above, so it never receives this null.
        return null;
    }

}
