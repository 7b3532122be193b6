/*
 * Exercises the settings screen reached from a logged-in MainActivity's user-centre entry. It
 * covers the about, agreement and safe-centre links, and the exit confirm dialog in both its
 * cancel and confirm branches. A confirmed exit is checked in several places: the screen started
 * next, the cleared UserPrefs, the stopped push and protector services, the server session, and
 * MainActivity's hand-over to phone login. setUp calls AppRun.servers() before each test so the
 * local servers are up before any screen makes a request.
 */
package com.brivario.taopingmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivario.taopingmaster.activity.AppVersionActivity;
import com.brivario.taopingmaster.activity.LoginPhoneActivity;
import com.brivario.taopingmaster.activity.PaySafeActivity;
import com.brivario.taopingmaster.activity.SettingActivity;
import com.brivario.taopingmaster.activity.UserAgreementActivity;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.brivario.taopingmaster.modules.network.http.exception.HttpException;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.brivario.taopingmaster.modules.xmpp.CloudPublishMsgService;
import com.brivario.taopingmaster.modules.xmpp.ProtectorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.servers();
    }

    /**
     * Opens settings from the user-centre entry and casts the next started screen, so it fails
     * fast if another screen opens.
     */
    static SettingActivity settings(MainActivity main) {
        main.findViewById(R.id.tv_fm_usercenter_setting).performClick();
        return (SettingActivity) AppRun.next(main);
    }

    @Test
    public void aboutAgreementAndSafeCenter() {
        SettingActivity setting = settings(AppRun.main("13800000001", "123456"));
        setting.findViewById(R.id.rl_setting_abouttp).performClick();
        Activity about = AppRun.next(setting);
        assertEquals(AppVersionActivity.class, about.getClass());
        // The version label shows "v" and the version name.
        assertEquals("v1.0.3", ((TextView) about.findViewById(R.id.tv_appversion_version)).getText().toString());
        about.findViewById(R.id.tv_appversion_useragreemeet).performClick();
        assertEquals(UserAgreementActivity.class, AppRun.next(about).getClass());
        setting.findViewById(R.id.rl_setting_safecenter).performClick();
        assertEquals(PaySafeActivity.class, AppRun.next(setting).getClass());
    }

    @Test
    public void exitAsksThenLogsOutAndShowsPhoneLogin() {
        MainActivity main = AppRun.main("13800000001", "123456");
        SettingActivity setting = settings(main);
        setting.findViewById(R.id.tv_setting_exit).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出示例应用吗", shadowOf(ask).getMessage().toString());
        // Cancel first: after idling, no screen may be started, so the user stays logged in.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(setting).getNextStartedActivity());

        setting.findViewById(R.id.tv_setting_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout answers asynchronously, so the test polls with peek before taking the intent.
        AppRun.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent back = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(UserPrefs.getInstance().isLogin());
        assertNull(UserPrefs.getInstance().getPhone());
        assertNull(UserPrefs.getInstance().getXmppPassword());
        List<String> stopped = new ArrayList<>();
        // Drains every stopped-service intent into a list. Order is not checked, only that both
        // services are among them.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) stopped.add(s.getComponent().getClassName());
        assertTrue(stopped.contains(CloudPublishMsgService.class.getName()));
        assertTrue(stopped.contains(ProtectorService.class.getName()));
        try {
            // A call with the app's cookies after logout must fail with an expired session,
            // showing the logout reached the server and was not just local.
            ApiClient.create(UserApi.class).getCurrentUser().toBlocking().first();
            fail("the server still knows the session");
        } catch (HttpException e) {
            assertTrue(e.isSessionExpired());
        }
        // MainActivity is singleTask: the intent comes back to it, and it hands over to the phone login.
        main.onNewIntent(back);
        // The new intent makes MainActivity open the phone login and finish itself.
        assertEquals(LoginPhoneActivity.class, AppRun.next(main).getClass());
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedLogoutKeepsTheUser() {
        SettingActivity setting = settings(AppRun.main("13800000002", "654321"));
        // The session is ended on the server first, so the app's own logout request is refused.
        ApiClient.create(UserApi.class).logout().toBlocking().first();
        setting.findViewById(R.id.tv_setting_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls until the refusal toast appears. After it, local login state stays set and no
        // screen is opened.
        AppRun.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserPrefs.getInstance().isLogin());
        assertNull(shadowOf(setting).getNextStartedActivity());
    }
}
