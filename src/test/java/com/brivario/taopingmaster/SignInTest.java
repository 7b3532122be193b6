/*
 * Tests the sign-in flow from the launcher. It covers the start screen's permission handling, then
 * the phone screen's checks and agreement link, and registration through an SMS code and a new
 * password. It also covers password login and the forgotten-password reset against the local cloud
 * server, plus the no-network case. Further tests cover the stored start-up ad for a logged-in
 * user and the hidden title-tap switch of server environment. The private helpers chain the
 * screens: phoneScreen grants the permissions so the start screen moves on by itself, submitPhone
 * returns whichever screen follows the phone number, and enterCode reads the code the server
 * recorded and types it.
 */
package com.brivario.taopingmaster;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivario.taopingmaster.activity.LoginCodeActivity;
import com.brivario.taopingmaster.activity.LoginPasswordActivity;
import com.brivario.taopingmaster.activity.LoginPhoneActivity;
import com.brivario.taopingmaster.activity.StartUpActivity;
import com.brivario.taopingmaster.activity.UserAgreementActivity;
import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.modules.preferences.AppPrefs;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.servers();
    }

    @Test
    public void refusedPermissionsCloseTheStart() {
        // No permissions are granted here, so the start screen requests them, and that request is
        // read back below.
        StartUpActivity start = (StartUpActivity) AppRun.launch();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // an interrupted request (no results) is no grant: the help dialog, not the next screen
        start.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A denial for each requested permission, in the same order as the request.
        int[] refused = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        // The negative button of the help dialog closes the start screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        // Anything started has no component, so no screen of the app was opened.
        for (Intent started; (started = shadowOf(start).getNextStartedActivity()) != null; ) assertNull(started.getComponent());
    }

    @Test
    public void phoneChecksAndAgreement() {
        LoginPhoneActivity login = phoneScreen();
        // Checks run in order: empty number, then a 5-digit one that fails the format check, then
        // a valid number.
        tap(login, R.id.tv_login_phone_next);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_phone, "12345");
        tap(login, R.id.tv_login_phone_next);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_phone, "13912345678");
        // The agreement box starts ticked, so this tap unticks it, which is why the next tap is
        // refused with the agreement toast.
        tap(login, R.id.rl_login_phone_agreecheck);
        tap(login, R.id.tv_login_phone_next);
        assertEquals("请同意《示例应用用户协议》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        tap(login, R.id.tv_login_phone_useragreement);
        assertEquals(UserAgreementActivity.class, AppRun.next(login).getClass());
    }

    @Test
    public void registerANewNumber() throws Exception {
        LoginPhoneActivity login = phoneScreen();
        String phone = "13912345678";
        // An unregistered number leads to the code screen, which is why the cast is to
        // LoginCodeActivity.
        LoginCodeActivity code = (LoginCodeActivity) submitPhone(login, phone);
        LoginPasswordActivity password = (LoginPasswordActivity) enterCode(code, AppRun.servers().cloud.smsCodes, phone);
        // Five characters are refused by the at-least-six rule, while "secret1" has seven and is
        // accepted.
        type(password, R.id.et_login_password, "12345");
        tap(password, R.id.tv_login_password_confirm);
        assertEquals("密码至少6位数", ShadowToast.getTextOfLatestToast());
        type(password, R.id.et_login_password, "secret1");
        tap(password, R.id.tv_login_password_confirm);
        AppRun.waitFor(() -> shadowOf(password).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, AppRun.next(password).getClass());
        // After success, all three sign-in screens finish, so back does not return to them.
        assertTrue(login.isFinishing() && code.isFinishing() && password.isFinishing());
        assertTrue(UserPrefs.getInstance().isLogin());
        // A successful registration also sets this AppPrefs flag.
        assertTrue(AppPrefs.getInstance().getBoolean("扫码绑定"));
        // the push service started and logged in (a service left by an earlier test may start its guard meanwhile)
        BindInfoTest.pushService();
    }

    @Test
    public void logInWithTheRightPasswordOnly() {
        // A registered number skips the code and goes straight to the password screen.
        LoginPasswordActivity password = (LoginPasswordActivity) submitPhone(phoneScreen(), "13800000002");
        type(password, R.id.et_login_password, "wrong-1");
        tap(password, R.id.tv_login_password_confirm);
        AppRun.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the screen open for another try.
        assertFalse(password.isFinishing());
        type(password, R.id.et_login_password, "654321");
        tap(password, R.id.tv_login_password_confirm);
        AppRun.waitFor(() -> shadowOf(password).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, AppRun.next(password).getClass());
        assertEquals("13800000002", UserPrefs.getInstance().getPhone());
        // The phone and password are kept in UserPrefs, and StartUp can log in with them later.
        assertEquals("654321", UserPrefs.getInstance().getPassword());
    }

    @Test
    public void withoutNetworkNoLoginIsSent() {
        LoginPasswordActivity password = (LoginPasswordActivity) submitPhone(phoneScreen(), "13800000002");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) password.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the app refuses before sending, and the toast is shown
        // synchronously on the tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(password, R.id.et_login_password, "654321");
        tap(password, R.id.tv_login_password_confirm);
        assertEquals("当前网络不可用，请检查网络情况", ShadowToast.getTextOfLatestToast());
        // Polls on real time for up to 1.5 s, in case a request was sent anyway and opened the
        // next screen late.
        long end = System.currentTimeMillis() + 1500;
        AppRun.waitFor(() -> System.currentTimeMillis() > end || shadowOf(password).peekNextStartedActivity() != null);
        assertNull(shadowOf(password).peekNextStartedActivity());
        assertFalse(UserPrefs.getInstance().isLogin());
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        // A new account is built from the server's "newUser" template, with a fresh id, this
        // number and a password the test then forgets.
        com.google.gson.JsonObject user = AppRun.servers().cloud.db.getAsJsonObject("newUser").deepCopy();
        user.addProperty("id", AppRun.servers().cloud.newId());
        user.addProperty("phone", "13700000009");
        user.addProperty("loginPassword", "forgotten");
        // The object added here is read back at the end, so the check sees the server's update to
        // this same row.
        AppRun.servers().cloud.table("users").add(user);
        LoginPasswordActivity password = (LoginPasswordActivity) submitPhone(phoneScreen(), "13700000009");
        // The forgot link opens the code screen, and the code leads to a password screen that sets
        // the new password.
        tap(password, R.id.tv_login_password_forgetpsd);
        LoginCodeActivity code = (LoginCodeActivity) AppRun.next(password);
        LoginPasswordActivity reset = (LoginPasswordActivity) enterCode(code, AppRun.servers().cloud.smsCodes, "13700000009");
        type(reset, R.id.et_login_password, "newpass9");
        tap(reset, R.id.tv_login_password_confirm);
        AppRun.waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, AppRun.next(reset).getClass());
        assertEquals("newpass9", user.get("loginPassword").getAsString());
    }

    @Test
    public void startLoggedInShowsTheStoredAdThenMain() throws Exception {
        MainActivity main = AppRun.main("13800000001", "123456");
        assertTrue(AppPrefs.getInstance().getBoolean("扫码绑定"));
        // The ad image URL is fetched after login, so the relaunch below has an ad to show.
        AppRun.waitFor(() -> UserPrefs.getInstance().getAdImgUrl() != null);

        StartUpActivity again = (StartUpActivity) AppRun.launch();
        // The relaunch is logged in, so it shows the skip button and a countdown instead of moving
        // on at once.
        AppRun.waitFor(() -> again.findViewById(R.id.ll_adskip).isShown());
        AppRun.waitFor(() -> ((TextView) again.findViewById(R.id.tv_startup_adtime)).getText().length() > 0);
        // During the countdown no screen is started until skip is tapped.
        assertNull(shadowOf(again).peekNextStartedActivity());
        tap(again, R.id.ll_adskip);
        assertEquals(MainActivity.class, AppRun.next(again).getClass());
        // The first MainActivity is finished so it does not outlive the test.
        main.finish();
    }

    @Test
    public void hiddenSwitchFlipsToTheTestServers() {
        LoginPhoneActivity login = phoneScreen();
        // Twelve taps on the title set environment 1, and the thirteenth sets it back to 0.
        for (int i = 0; i < 12; i++) tap(login, R.id.tv_login_phone_title);
        assertEquals(1, AppConfig.ServerConfig.environment);
        tap(login, R.id.tv_login_phone_title);
        assertEquals(0, AppConfig.ServerConfig.environment);
        // Environment 0 puts this prefix before the version name and a publish URL ending in
        // /cloudPublishApp/.
        assertEquals("测试版 V" + BuildConfig.VERSION_NAME, ((TextView) login.findViewById(R.id.tv_login_phone_version)).getText().toString());
        assertTrue(AppConfig.ServerConfig.getPublishUrl().endsWith("/cloudPublishApp/"));
        // Submitting a registered number afterwards checks that the phone screen still reaches the
        // server.
        submitPhone(login, "13800000001");
    }

    private LoginPhoneActivity phoneScreen() {
        // Granting these three up front lets the start screen skip its permission request and open
        // the phone login itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        return (LoginPhoneActivity) AppRun.next(AppRun.launch());
    }

    /**
     * The next screen depends on the number: the code screen for an unregistered one, the password
     * screen for a registered one.
     */
    private Activity submitPhone(LoginPhoneActivity login, String phone) {
        type(login, R.id.et_login_phone, phone);
        tap(login, R.id.tv_login_phone_next);
        AppRun.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return AppRun.next(login);
    }

    /** Types the code the stand-in sent to the phone on the screen's keypad. */
    private Activity enterCode(LoginCodeActivity code, java.util.Map<String, String> smsCodes, String phone) {
        // The code is sent asynchronously, so the test waits until the server's map holds an entry
        // for this phone.
        AppRun.waitFor(() -> smsCodes.containsKey(phone));
        // Each digit is tapped on the keypad view whose text matches it. Once the last digit is
        // entered, the screen moves on by itself.
        for (char digit : smsCodes.get(phone).toCharArray()) AppRun.tap(AppRun.view(code.findViewById(R.id.virtualkeyboardview_logincode), String.valueOf(digit)));
        AppRun.waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        return AppRun.next(code);
    }

    /**
     * Sets the text directly, without a key event.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Goes through AppRun.tap rather than performClick.
     */
    static void tap(Activity activity, int id) {
        AppRun.tap(activity.findViewById(id));
    }


}
