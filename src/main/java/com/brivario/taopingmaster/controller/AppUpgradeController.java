/*
 * Runs the in-app upgrade flow. checkUpdate sends the installed version code to the device API and
 * records the first returned version in UpgradePrefs. It then reports the result through
 * UpdateCheckCallback and can open an UpgradeDialog. The dialog calls back through dialogListener,
 * which either starts an FTP download into the APK directory or installs the file already there.
 * buildDownloadTask, startDownload and the install methods share the apkFile and
 * downloadSubscription fields, so the dialog, the download and a later install all point at the
 * same file. Download events go to the single DownloadListener set through setCallback; a finished
 * download is also posted to DataManager as an AppDownloadStatus.
 */
package com.brivario.taopingmaster.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.modules.data.DataManager;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.bean.app.AppDownloadStatus;
import com.brivario.taopingmaster.bean.upgrade.UpgradeBean;
import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.modules.network.ftp.FtpTransfer;
import com.brivario.taopingmaster.modules.network.ftp.TransferProgress;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.DeviceApi;
import com.brivario.taopingmaster.modules.network.http.retry.RetryWhenHandler;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.modules.preferences.UpgradePrefs;
import com.brivario.taopingmaster.util.FileUtil;
import com.brivario.taopingmaster.util.ToastUtils;
import com.brivario.taopingmaster.view.dialog.UpgradeDialog;

import java.io.File;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppUpgradeController {

    /**
     * Created lazily on the first getInstance call, so every caller shares the fields below.
     */
    private static AppUpgradeController instance;

    public static AppUpgradeController getInstance() {
        if (instance == null) {
            instance = new AppUpgradeController();
        }
        return instance;
    }

    /**
     * Set by buildDownloadTask to the expected local path and set again when a download completes;
     * the install methods read it.
     */
    private File apkFile;
    /**
     * Holds the most recent FTP download, so buildDownloadTask can tell whether a transfer is
     * still writing into the APK directory.
     */
    private Subscription downloadSubscription;
    /**
     * Only one listener is kept; setCallback replaces any earlier one, and null is allowed because
     * each use checks for it.
     */
    private DownloadListener callback;
    /**
     * Reused across checks so the same dialog fragment is not shown twice while it is still
     * attached.
     */
    private UpgradeDialog updateDialog;

    public void setCallback(DownloadListener callback) {
        this.callback = callback;
    }

    public Subscription getDownloadSubscription() {
        return downloadSubscription;
    }

    /**
     * 检查更新
     *
     * @param showCheckMessage 是否显示"检测版本"消息
     * @param showUpdateDialog 是否显示更新的对话框
     * @param updateCallback   检测结果回调
     */
    public void checkUpdate(final FragmentActivity activity, final boolean showCheckMessage, final boolean showUpdateDialog, final UpdateCheckCallback updateCallback) {
        // The flag is cleared before the request, so a failed request leaves "no new version"
        // recorded; only a non-empty result sets it back to true.
        UpgradePrefs.getInstance().setHaveNewVersion(false);
        String deviceType = "4";
        // The installed version code is sent as a string with the query.
        int currentVersionCode = ApkInstaller.getVersionCode(activity);
        String versionCode = String.valueOf(currentVersionCode);
        String activeness = "0";
        ApiClient.create(DeviceApi.class)
                .findSoftVersion(deviceType, versionCode, activeness, null)
                .compose(RxSchedulers.<List<UpgradeBean>>ioToMain())
                .subscribe(new NetworkSubscriber<List<UpgradeBean>>() {
                    @Override
                    public void onNext(List<UpgradeBean> upgradeList) {
                        handleVersions(upgradeList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (showCheckMessage) {
                            ToastUtils.showShortToast("获取新版本失败");
                        }
                    }

                    // Only element 0 of the list is used: with two beans, the name and size of the
                    // first are stored, reported and shown. A null or empty list counts as no new
                    // version.
                    public void handleVersions(List<UpgradeBean> upgradeList) {
                        if (upgradeList != null && upgradeList.size() > 0) {
                            UpgradePrefs.getInstance().setHaveNewVersion(true);
                            UpgradePrefs.getInstance().setNewVersion(upgradeList.get(0).getSoftwareversionname());
                            UpgradePrefs.getInstance().setNewVersionSize(upgradeList.get(0).getSize());
                            if (updateCallback != null) {
                                updateCallback.onVersionChecked(true, upgradeList.get(0).getSoftwareversionname());
                            }
                            if (showUpdateDialog) {
                                showUpdateDialog(activity, upgradeList.get(0));
                            }
                        } else {
                            UpgradePrefs.getInstance().setHaveNewVersion(false);
                            if (showCheckMessage) {
                                ToastUtils.showShortToast("当前已是最新版本");
                            }
                            if (updateCallback != null) {
                                updateCallback.onVersionChecked(false, null);
                            }
                        }
                    }
                });
    }

    private void showUpdateDialog(FragmentActivity activity, UpgradeBean upgradeBean) {
        // Runs before the dialog check, so apkFile is refreshed and stale APK files may be deleted
        // even if the dialog is already showing.
        final TransferProgress task = buildDownloadTask(upgradeBean);
        if (updateDialog == null) {
            updateDialog = new UpgradeDialog();
        }
        if (!updateDialog.isAdded()) {
            updateDialog.setUpgradeInfo(activity, task, upgradeBean, dialogListener).show(activity.getSupportFragmentManager(), "appUpdateDialog");
        }
    }

    /**
     * Needs mounted external storage. If the task is already complete (file present with the
     * expected size), it installs apkFile straight away; otherwise it starts an FTP download of
     * the task's remote path.
     */
    private void startDownload(final Activity activity, final TransferProgress progress) {
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            if (progress.isCompleted()) {
                if (activity != null) {
                    installApk(activity, apkFile);
                }
            } else {
                if (callback != null) {
                    callback.onDownloadStart();
                }
                // The downloading flag is set before subscribing and cleared in both onCompleted
                // and onError.
                UpgradePrefs.getInstance().setDownloading(true);
                // The transfer runs on an IO thread and failures pass through RetryWhenHandler
                // before onError. Progress events are buffered so none are dropped while the main
                // thread catches up, and they are delivered on the main thread.
                downloadSubscription = new FtpTransfer().download(progress.getRemotePath(), progress.getLocalPath())
                        .subscribeOn(Schedulers.io())
                        .retryWhen(new RetryWhenHandler())
                        .onBackpressureBuffer()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<TransferProgress>() {
                            @Override
                            public void onNext(TransferProgress update) {
                                reportProgress(update);
                            }

                            @Override
                            public void onCompleted() {
                                UpgradePrefs.getInstance().setDownloading(false);
                                // The finished path is saved so the APK can be located again
                                // outside this object.
                                UpgradePrefs.getInstance().setLocalApkPath(progress.getLocalPath());
                                apkFile = new File(progress.getLocalPath());
                                if (callback != null) {
                                    callback.onDownloadComplete(apkFile);
                                }
                                AppDownloadStatus status = new AppDownloadStatus(true, apkFile);
                                DataManager.getInstance().post(status);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (callback != null) {
                                    callback.onDownloadError();
                                }
                                UpgradePrefs.getInstance().setDownloading(false);
                                // After retries fail, the whole APK directory is removed, so a
                                // partial file is not later treated as a finished download.
                                FileUtil.deleteRecursive(FileUtil.getApkDir());
                                ToastUtils.showShortToast("下载失败");
                                Log.d("devlog", "upgrade,  error, " + e.getMessage());
                            }

                            public void reportProgress(TransferProgress progress) {
                                if (callback != null) {
                                    callback.onDownloadProgress(progress);
                                }
                                Log.d("devlog", "upgrade,  download, progress = " + progress.getProgress());
                            }
                        });
            }
        } else {
            ToastUtils.showShortToast("没有存储卡");
        }
    }

    /**
     * A file counts as downloaded only when it exists and its length equals the size from the
     * server. For example, a size of 10485760 with a 10485760-byte file is complete, while a
     * 5242880-byte file is not.
     */
    private TransferProgress buildDownloadTask(UpgradeBean upgradeEntity) {
        String fileName = buildApkFileName(upgradeEntity);
        String localPath = FileUtil.getApkDir() + "/" + fileName;
        TransferProgress task = new TransferProgress(fileName, localPath);
        apkFile = new File(localPath);
        if (apkFile.exists() && apkFile.length() == upgradeEntity.getSize()) {
            Log.d("devlog", "upgrade, checkApkIsDownloaded, true");
            task.setCompleted(true);
        } else {
            task.setCompleted(false);
            // A download still running keeps the file it writes into.
            if (downloadSubscription == null || downloadSubscription.isUnsubscribed())
                FileUtil.deleteDir(FileUtil.getApkDir(), false);
        }
        return task;
    }

    /**
     * Removes every slash from the FTP address and appends ".apk" when the address lacks it. For
     * example, "/soft/app" becomes "softapp.apk" and "/soft/app.apk" becomes "softapp.apk".
     */
    private String buildApkFileName(UpgradeBean upgradeEntity) {
        StringBuilder fileName = new StringBuilder();
        fileName.append(upgradeEntity.getFtpaddress().replace("/", ""));
        if (!upgradeEntity.getFtpaddress().contains(".apk")) {
            fileName.append(".apk");
        }
        return fileName.toString();
    }

    /**
     * On Android 8.0 and later, installing needs the unknown-sources permission. Without it, a
     * dialog opens this package's settings screen via startActivityForResult with
     * AppConfig.requestCode. The install is not attempted again here; the result goes to the
     * activity.
     */
    public void installApk(final Activity activity, final File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 8.0
            if (activity.getPackageManager().canRequestPackageInstalls()) {
                ApkInstaller.install(activity, file);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("安装权限");
                builder.setMessage("需要打开允许来自此来源，请去设置中开启此权限");
                // 赋予当前应用安装权限
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                        activity.startActivityForResult(intent, AppConfig.requestCode);
                    }
                });
                // The dialog cannot be cancelled, so its only button, which leads to the settings
                // screen, is the way to dismiss it.
                builder.setCancelable(false);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.create().show();
            }
        } else {
            ApkInstaller.install(activity, file);
        }
    }

    /**
     * Uses whatever apkFile was last set by buildDownloadTask or a completed download. It is null
     * if neither has run.
     */
    public void installDownloadedApk(Context context) {
        ApkInstaller.install(context, apkFile);
    }

    /**
     * Unlike the Activity overload, this skips the permission check and returns quietly when
     * either argument is null.
     */
    public void installApk(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        ApkInstaller.install(context, file);
    }

    /**
     * The install action uses the apkFile field rather than the task. It relies on
     * buildDownloadTask having set that field for the same bean when the dialog was shown.
     */
    UpgradeDialog.UpgradeListener dialogListener = new UpgradeDialog.UpgradeListener() {
        @Override
        public void upgrade(FragmentActivity activity, TransferProgress task) {
            startDownload(activity, task);
        }

        @Override
        public void install(FragmentActivity activity, TransferProgress task) {
            installApk(activity, apkFile);
        }
    };

    /**
     * hasVersion true comes with the first entry's version name; false comes with null.
     */
    public interface UpdateCheckCallback {
        void onVersionChecked(boolean hasVersion, String versionName);
    }

    /**
     * Progress, completion and error arrive on the main thread through observeOn. onDownloadStart
     * runs on whichever thread called startDownload.
     */
    public interface DownloadListener {
        void onDownloadStart();

        void onDownloadProgress(TransferProgress progress);

        void onDownloadComplete(File file);

        void onDownloadError();
    }

}
