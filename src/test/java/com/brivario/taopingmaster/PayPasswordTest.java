/*
 * Walks the withdrawal password flows from the 我的 tab through settings to the safety center, using
 * WalletTest.account to create a user with a balance of 20.00 and an optional password. Each test
 * taps the switch or the modify row, which opens PayPasswordActivity. enter() types digits on its
 * keypad and waits for a title change, a toast or the screen finishing. back() then passes the
 * finished child's result to its parent so the safety center can update. Assertions read the
 * server's user object and compare its stored value with what hash() computes through HashUtil in
 * upper case.
 */
package com.brivario.taopingmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.brivario.taopingmaster.activity.LoginCodeActivity;
import com.brivario.taopingmaster.activity.PayPasswordActivity;
import com.brivario.taopingmaster.activity.PaySafeActivity;
import com.brivario.taopingmaster.activity.SettingActivity;
import com.brivario.taopingmaster.modules.crypto.hash.HashUtil;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The withdrawal password: PaySafeActivity's switch and PayPasswordActivity's keypad. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void switchingOnSetsAPasswordEnteredTwiceAlike() {
        JsonObject user = WalletTest.account(20.0, 1, null);
        PaySafeActivity safe = paySafe();
        SwitchButton on = safe.findViewById(R.id.sb_pay_safe);
        // There is no password yet, so the switch starts off and the modify row is hidden.
        assertFalse(on.isChecked());
        assertEquals(View.GONE, safe.findViewById(R.id.rl_paysafe_modify_password).getVisibility());
        AppRun.tap(on);
        PayPasswordActivity pay = (PayPasswordActivity) AppRun.next(safe);
        assertTrue(AppRun.visibleTexts(pay).contains("设置提现密码"));
        enter(pay, "1234");
        assertTrue(AppRun.visibleTexts(pay).contains("确认提现密码"));
        // A second entry that differs from the first sends the screen back to the first step with
        // a toast.
        enter(pay, "5678");
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.visibleTexts(pay).contains("设置提现密码"));
        enter(pay, "1234");
        enter(pay, "1234");
        assertTrue(pay.isFinishing());
        assertEquals("提现密码设置成功", ShadowToast.getTextOfLatestToast());
        // The server stores the upper-case hash of the password, not the digits themselves.
        assertEquals(hash("1234"), user.get("cashPassword").getAsString());
        // Once back delivers the result, the switch is on and the modify row is shown.
        back(safe, pay);
        assertTrue(on.isChecked());
        assertEquals(View.VISIBLE, safe.findViewById(R.id.rl_paysafe_modify_password).getVisibility());
    }

    @Test
    public void modifyAsksTheOldOneAndSwitchingOffClearsIt() {
        JsonObject user = WalletTest.account(20.0, 1, "1234");
        PaySafeActivity safe = paySafe();
        SwitchButton on = safe.findViewById(R.id.sb_pay_safe);
        assertTrue(on.isChecked());
        AppRun.tap(safe.findViewById(R.id.rl_paysafe_modify_password));
        PayPasswordActivity pay = (PayPasswordActivity) AppRun.next(safe);
        // Modifying starts by checking the current password.
        assertTrue(AppRun.visibleTexts(pay).contains("验证身份"));
        enter(pay, "9999");
        assertEquals("提现密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password clears the entered dots.
        assertFalse(AppRun.visibleTexts(pay).contains("●"));
        enter(pay, "1234");
        assertTrue(AppRun.visibleTexts(pay).contains("设置提现密码"));
        enter(pay, "4321");
        enter(pay, "4321");
        assertTrue(pay.isFinishing());
        assertEquals("提现密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(hash("4321"), user.get("cashPassword").getAsString());
        back(safe, pay);

        AppRun.tap(on);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping the checked switch only asks for confirmation; the switch stays on until the
        // dialog is confirmed.
        assertTrue(on.isChecked());
        AppRun.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        PayPasswordActivity off = (PayPasswordActivity) AppRun.next(safe);
        // Switching off needs the current password once, after which the server's flag becomes 0.
        enter(off, "4321");
        assertTrue(off.isFinishing());
        assertEquals("提现密码关闭成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.get("masterCashPasswordFlag").getAsInt());
        back(safe, off);
        assertFalse(on.isChecked());
        assertEquals(View.GONE, safe.findViewById(R.id.rl_paysafe_modify_password).getVisibility());
    }

    @Test
    public void forgottenPasswordIsSetAgainAfterAnSmsCode() {
        JsonObject user = WalletTest.account(20.0, 1, "1234");
        PaySafeActivity safe = paySafe();
        AppRun.tap(safe.findViewById(R.id.rl_paysafe_modify_password));
        PayPasswordActivity pay = (PayPasswordActivity) AppRun.next(safe);
        Map<String, String> sms = AppRun.servers().cloud.smsCodes;
        // The phone's old code is removed, so the wait below sees only the code this screen
        // requests.
        sms.remove(WalletTest.PHONE);
        AppRun.tap(pay.findViewById(R.id.tv_paypassword_forget));
        LoginCodeActivity code = (LoginCodeActivity) AppRun.next(pay);
        // The code screen is opened with type 10 in its extras.
        assertEquals(10, code.getIntent().getIntExtra("type", 0));
        AppRun.waitFor(() -> sms.containsKey(WalletTest.PHONE));
        // The code is typed on the code screen's own keypad.
        WalletTest.keys(code.findViewById(R.id.virtualkeyboardview_logincode), sms.get(WalletTest.PHONE));
        AppRun.waitFor(code::isFinishing);
        back(pay, code);
        assertTrue(AppRun.visibleTexts(pay).contains("设置提现密码"));
        // After the SMS check the forgot link is hidden, and the set step begins without asking
        // for the old password.
        assertFalse(pay.findViewById(R.id.tv_paypassword_forget).isShown());
        enter(pay, "2468");
        enter(pay, "2468");
        assertTrue(pay.isFinishing());
        assertEquals(hash("2468"), user.get("cashPassword").getAsString());
    }

    /** From the launcher: 我的 tab, 设置, 安全中心. */
    static PaySafeActivity paySafe() {
        MainActivity main = AppRun.main(WalletTest.PHONE, "333333");
        View mine = WalletTest.mine(main).getView();
        // 20.00 is the balance set by account(), so its appearance shows the user center has
        // loaded before settings is tapped.
        AppRun.waitFor(() -> AppRun.visibleTexts(mine).contains("20.00"));
        AppRun.tap(mine.findViewById(R.id.tv_fm_usercenter_setting));
        SettingActivity setting = (SettingActivity) AppRun.next(main);
        AppRun.tap(setting.findViewById(R.id.rl_setting_safecenter));
        return (PaySafeActivity) AppRun.next(setting);
    }

    /** Types a password on the keypad and waits for the screen's answer: the next step, a toast or the end. */
    static void enter(PayPasswordActivity pay, String digits) {
        TextView title = pay.findViewById(R.id.tv_paypassword_title);
        String before = title.getText().toString();
        // Counting toasts before typing lets the wait notice a new toast even when its text
        // repeats an earlier one.
        int toasts = ShadowToast.shownToastCount();
        WalletTest.keys(pay.findViewById(R.id.virtualkeyboardview_paypassword), digits);
        // Any of the three conditions counts as the screen's answer, so both a step change without
        // a toast and a finish end the wait.
        AppRun.waitFor(() -> !title.getText().toString().equals(before) || pay.isFinishing() || ShadowToast.shownToastCount() > toasts);
    }

    static String hash(String password) {
        // Upper-casing gives the form stored in cashPassword on the server.
        return HashUtil.encode(password.getBytes()).toUpperCase();
    }

    /** Hands the finished child's result to the activity that started it. */
    static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // The child's own starting intent is passed as the request, together with the result code
        // and data the child set before finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
