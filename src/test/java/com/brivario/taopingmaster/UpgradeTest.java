/*
 * Tests the app upgrade path against the local servers. The version check shows an update dialog,
 * confirming it downloads the APK over FTP with a progress notification, then asks for the install
 * permission and installs. It also covers a missing remote file, an installed version that is
 * already newest, an APK already present, a second check during a running download, and recreation
 * of the screen under the dialog. setUp mounts external storage for each test, since the APK
 * directory comes from FileUtil.
 */
package com.brivario.taopingmaster;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivario.taopingmaster.controller.AppUpgradeController;
import com.brivario.taopingmaster.modules.network.ftp.FtpTransfer;
import com.brivario.taopingmaster.util.FileUtil;

import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.servers();
        // The downloaded APK is written under FileUtil.getApkDir(), so storage is reported as
        // mounted before any test runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void newerVersionIsDownloadedOverFtpAndInstalled() throws Exception {
        MainActivity main = AppRun.main("13800000001", "123456");
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's visible texts in view order: index 1 is the version, 2 the notes and 3 the
        // button label.
        List<String> texts = AppRun.visibleTexts(dialog.getWindow().getDecorView());
        assertEquals("v1.1.0", texts.get(1));
        assertTrue(texts.get(2).startsWith("1. 订单列表支持下拉刷新"));
        assertEquals("立即升级", texts.get(3));

        dialog.findViewById(R.id.tv_dialog_appupdate_confirm).performClick();
        // The permission ask only appears after the download has ended, so it marks the point
        // where the file can be compared.
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        File apk = new File(FileUtil.getApkDir(), "taoping-1.1.0.apk");
        assertArrayEquals(Files.readAllBytes(new File(AppRun.servers().ftpRoot, "taoping-1.1.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Applies the notification's RemoteViews into a throwaway parent so its text views can be
        // read.
        View shown = notification.contentView.apply(main, new FrameLayout(main));
        assertEquals("示例应用 v1.1.0", ((TextView) shown.findViewById(R.id.tv_notify_name)).getText().toString());
        // The progress text reaches 100% at the end of the download.
        assertEquals("100%", ((TextView) shown.findViewById(R.id.tv_progress)).getText().toString());
        // The download's FTP connection is closed when it ends.
        AppRun.waitFor(() -> ftpConnections() == 0);

        // Without the unknown-sources permission the app asks once, then installs on the grant (request 10086).
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size() - 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(10086, settings.requestCode);
        // Handing the settings result back as OK triggers the install.
        shadowOf(main).receiveResult(settings.intent, android.app.Activity.RESULT_OK, null);
        List<Intent> installs = new ArrayList<>();
        // Drains every started activity, keeping only ACTION_VIEW intents, to prove the install is
        // started exactly once.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) installs.add(started);
        }
        assertEquals(1, installs.size());
        assertEquals("application/vnd.android.package-archive", installs.get(0).getType());
    }

    @Test
    public void missingRemoteFileFailsAndLeavesNoLocalFile() {
        File local = new File(FileUtil.getApkDir(), "taoping-9.9.9.apk");
        // materialize turns the failure into a notification, so first() returns it instead of
        // throwing, and the throwable is read from it.
        Throwable error = new FtpTransfer().download("taoping-9.9.9.apk", local.getPath()).materialize().toBlocking().first().getThrowable();
        assertEquals("下载失败", error.getMessage());
        // A failed download removes the partial local file.
        assertFalse(local.exists());
    }

    static int ftpConnections() {
        // Counts the FTP server's open connections, which the first test waits to drop to 0.
        return ((org.apache.ftpserver.impl.DefaultFtpServer) AppRun.servers().ftp).getServerContext().getFtpStatistics().getCurrentConnectionNumber();
    }

    @Test
    public void noNewerVersionShowsNoDialog() {
        // Version code 110 is set as installed before the app starts, so the server's version is
        // not newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 110;
        MainActivity main = AppRun.main("13800000001", "123456");
        AppUpgradeController.getInstance().checkUpdate(main, true, true, null);
        AppRun.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // When the installed version is already newest, only a toast appears and no dialog is
        // shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void apkAlreadyDownloadedIsInstalledWithoutDownloadingAgain() throws Exception {
        // With the file already in place and installs allowed, confirming must install at once.
        Files.copy(new File(AppRun.servers().ftpRoot, "taoping-1.1.0.apk").toPath(), new File(FileUtil.getApkDir(), "taoping-1.1.0.apk").toPath());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = AppRun.main("13800000001", "123456");
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_appupdate_confirm);
        assertEquals("立即安装", confirm.getText().toString());
        confirm.performClick();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification appears, which shows no download ran.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void checkAnsweredDuringTheDownloadKeepsItsFile() throws Exception {
        MainActivity main = AppRun.main("13800000001", "123456");
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // the FTP server sends at 250 KB/s: the download takes most of a second
        UserManager users = ((DefaultFtpServer) AppRun.servers().ftp).getServerContext().getUserManager();
        User anonymous = users.getUserByName("anonymous");
        BaseUser slow = new BaseUser(anonymous);
        slow.setAuthorities(Arrays.asList(new WritePermission(), new TransferRatePermission(250 * 1024, 0)));
        users.save(slow);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_appupdate_confirm).performClick();
            File apk = new File(FileUtil.getApkDir(), "taoping-1.1.0.apk");
            long end = System.currentTimeMillis() + 20000;
            while (!apk.exists() && System.currentTimeMillis() < end) Thread.sleep(10);
            boolean[] checked = new boolean[1];
            // The second check runs while the download is still going, and its callback sets the
            // flag.
            AppUpgradeController.getInstance().checkUpdate(main, false, true, (hasVersion, versionName) -> checked[0] = true);
            AppRun.waitFor(() -> checked[0]);
            AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // The file still matches the server's byte for byte, so the second check neither
            // deleted nor restarted it.
            assertArrayEquals(Files.readAllBytes(new File(AppRun.servers().ftpRoot, "taoping-1.1.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
        } finally {
            users.save(anonymous);
        }
    }

    @Test
    public void dialogRecreatedWithTheScreenCloses() {
        MainActivity main = AppRun.main("13800000001", "123456");
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog before = ShadowDialog.getLatestDialog();
        // Recreation rebuilds MainActivity, so the test waits for a dialog other than the first.
        main.recreate();
        // the dialog the system brings back closes; the new screen's own check shows the version again
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // The old dialog is closed, and the new screen's own check shows v1.1.0 again.
        assertFalse(before.isShowing());
        assertEquals("v1.1.0", AppRun.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1));
    }
}
