/*
 * Tests the wallet of one seeded user: the balance and paged money records in TBMoneyInfoActivity,
 * withdrawal through an amount dialog and a password dialog, and WeChat binding through a
 * simulated auth answer. setUp calls account, which resets the server row to a known balance, no
 * binding and a withdrawal password, and deletes deals that tests added. The helpers are static so
 * WeChatEntryTest reuses them. mine finds the 我的 fragment, dialog waits for a tagged
 * DialogFragment to show, keys types on the virtual keyboard, and weChatAnswers delivers a
 * response intent to an entry activity.
 */
package com.brivario.taopingmaster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brivario.taopingmaster.activity.TBMoneyInfoActivity;
import com.brivario.taopingmaster.fragment.UserCenterFragment;
import com.brivario.taopingmaster.groups.DeviceGroupsTest;
import com.brivario.taopingmaster.modules.crypto.hash.HashUtil;
import com.brivario.taopingmaster.wxapi.WXEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet of the user 13800000003 (seeded with 16 money records), withdrawing to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    static final String PHONE = "13800000003";
    /**
     * Live server row returned by account, so tests change the balance or binding by editing it
     * before logging in.
     */
    JsonObject user;

    @Before
    public void setUp() {
        AppRun.fresh();
        // Resets to a 20.0 balance, no WeChat binding and a set withdrawal password.
        user = account(20.0, 0, "1234");
    }

    @Test
    public void moneyInfoShowsTheBalanceAndPagesRecords() {
        // A balance of 0.8 is shown with two decimals as 0.80 and is below the 1-unit withdraw
        // minimum checked at the end.
        user.addProperty("cash", 0.8);
        MainActivity main = AppRun.main(PHONE, "333333");
        UserCenterFragment mine = mine(main);
        AppRun.waitFor(() -> AppRun.visibleTexts(mine.getView()).contains("0.80"));
        AppRun.tap(mine.getView().findViewById(R.id.rl_fm_usercenter_balance));
        TBMoneyInfoActivity info = (TBMoneyInfoActivity) AppRun.next(main);
        RecyclerView records = info.findViewById(R.id.rv_taobi_record);
        AppRun.waitFor(() -> AppRun.visibleTexts(records).size() > 0);
        List<String> texts = AppRun.visibleTexts(info);
        assertTrue(texts.contains("0.80"));
        // The adapter holds 15 records plus one footer item; the footer later shows the
        // load-failure text. With 16 seeded records, the first page stops one short.
        assertEquals(15, records.getAdapter().getItemCount() - 1);
        String rows = String.join("|", AppRun.visibleTexts(records));
        // Visible texts are joined with | in screen order: title, description, time and amount for
        // each record.
        assertTrue(rows, rows.startsWith("提现(审核中)|到 小赵 的微信零钱|2024-04-16 08:00:00|-6.00|提现(不通过)|"));
        assertTrue(rows, rows.contains("提现(已通过)|到 小赵 的微信零钱|2024-04-14 08:00:00|-10.00"));
        records.scrollToPosition(4);
        AppRun.waitFor(() -> String.join("|", AppRun.visibleTexts(records)).contains("收益到账|订单20240413 结算完成|2024-04-13 08:00:00|+4.80"));

        // Signing out makes the next page request fail, so scrolling to the footer at position 15
        // shows the retry text instead of loading.
        DeviceGroupsTest.signOut();
        records.scrollToPosition(15);
        AppRun.waitFor(() -> AppRun.visibleTexts(records).contains("加载失败，请点我重试"));
        AppRun.loggedIn(PHONE, "333333");
        AppRun.tap(AppRun.view(records, "加载失败，请点我重试"));
        // After logging back in and tapping retry, the last record loads: 16 records plus the
        // footer gives 17.
        AppRun.waitFor(() -> records.getAdapter().getItemCount() == 17);
        records.scrollToPosition(16);
        AppRun.waitFor(() -> AppRun.visibleTexts(records).contains("2024-04-01 08:00:00"));

        // Both withdraw entries, on this screen and on the 我的 tab, refuse a balance below 1 with
        // the same toast.
        AppRun.tap(info.findViewById(R.id.tv_taobi_withdraw));
        assertEquals("余额不足1元", ShadowToast.getTextOfLatestToast());
        AppRun.tap(mine.getView().findViewById(R.id.tv_fm_usercenter_withdraw));
        assertEquals("余额不足1元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalRowShowsWhereItWentWhenItReusesAnIncomeRow() {
        try {
            for (int day = 1; day <= 14; day++) {
                JsonObject deal = new JsonObject();
                // IDs start at 1001, inside the range from 1000 up that account deletes in the
                // finally block.
                deal.addProperty("ID", 1000 + day);
                deal.add("ownerID", user.get("id"));
                deal.addProperty("type", 0);
                deal.addProperty("status", 1);
                deal.addProperty("money", 1.0);
                deal.addProperty("updateDtm", String.format("2024-03-%02d 08:00:00", day));
                AppRun.servers().cloud.table("deals").add(deal);
            }
            MainActivity main = AppRun.main(PHONE, "333333");
            AppRun.tap(mine(main).getView().findViewById(R.id.rl_fm_usercenter_balance));
            RecyclerView records = AppRun.next(main).findViewById(R.id.rv_taobi_record);
            AppRun.waitFor(() -> AppRun.visibleTexts(records).size() > 0);
            records.scrollToPosition(15);
            // 16 seeded plus 14 added records plus the footer gives 31 once the second page has
            // loaded.
            AppRun.waitFor(() -> records.getAdapter().getItemCount() == 31);
            records.scrollToPosition(30);
            AppRun.waitFor(() -> AppRun.visibleTexts(records).contains("2024-03-01 08:00:00"));
            records.scrollToPosition(0);
            AppRun.waitFor(() -> AppRun.visibleTexts(records).contains("2024-04-16 08:00:00"));
            assertEquals("提现(审核中)|到 小赵 的微信零钱|2024-04-16 08:00:00", String.join("|", AppRun.visibleTexts(records).subList(0, 3)));
        } finally {
            account(20.0, 0, "1234");
        }
    }

    @Test
    public void withdrawFromTheMineTab() {
        MainActivity main = AppRun.main(PHONE, "333333");
        UserCenterFragment mine = mine(main);
        AppRun.waitFor(() -> AppRun.visibleTexts(mine.getView()).contains("20.00"));
        // With no binding yet, the tap shows the 请确认是否已安装微信 toast, and the test delivers the
        // WeChat auth answer itself, with the code CODE7.
        AppRun.tap(mine.getView().findViewById(R.id.tv_fm_usercenter_withdraw));
        assertEquals("请确认是否已安装微信", ShadowToast.getTextOfLatestToast());
        weChatAnswers(WXEntryActivity.class, auth("CODE7", BaseResp.ErrCode.ERR_OK));

        Dialog amount = dialog(main, "tbMoneyOperDialog");
        assertTrue(AppRun.visibleTexts(amount.getWindow().getDecorView()).contains("绑定的微信昵称：微信用户CODE7"));
        // The server stores a nickname built from the auth code, so CODE7 gives 微信用户CODE7.
        assertEquals("微信用户CODE7", user.get("masterWechatNickName").getAsString());
        EditText input = amount.findViewById(R.id.et_dialog_tpshop_money_oper_money);
        // The amount starts at the full balance and rejects input above it: typing 50 leaves 20.0.
        assertEquals("20.0", input.getText().toString());
        input.setText("50");
        assertEquals("20.0", input.getText().toString());
        input.setText("0");
        AppRun.tap(amount.findViewById(R.id.tv_dialog_tpshop_money_oper_confirm));
        // An amount of 0 is refused, and the dialog stays open.
        assertTrue(amount.isShowing());
        input.setText("12.5");
        // 12.5 of the 20.0 balance goes on to the password dialog.
        AppRun.tap(amount.findViewById(R.id.tv_dialog_tpshop_money_oper_confirm));

        Dialog password = dialog(main, "payPasswordDialog");
        keys(password.findViewById(R.id.virtualkeyboardview_dialog_paypassword), "1234");
        AppRun.waitFor(() -> "提现申请已发出，等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(password.isShowing());
        // After the correct password, the server row holds 20.0 − 12.5 = 7.5, and the tab shows it
        // as 7.50.
        assertEquals(7.5, user.get("cash").getAsDouble(), 0.001);
        AppRun.waitFor(() -> AppRun.visibleTexts(mine.getView()).contains("7.50"));

        AppRun.tap(mine.getView().findViewById(R.id.rl_fm_usercenter_balance));
        TBMoneyInfoActivity info = (TBMoneyInfoActivity) AppRun.next(main);
        RecyclerView records = info.findViewById(R.id.rv_taobi_record);
        AppRun.waitFor(() -> AppRun.visibleTexts(records).size() > 0);
        assertTrue(AppRun.visibleTexts(info).contains("7.50"));
        List<String> rows = AppRun.visibleTexts(records);
        // The newest record is the pending withdrawal. Its texts are title, target, time and
        // amount, so index 3 holds -12.50.
        assertEquals("提现(审核中)", rows.get(0));
        assertEquals("到 微信用户CODE7 的微信零钱", rows.get(1));
        assertEquals("-12.50", rows.get(3));
    }

    @Test
    public void wrongWithdrawPasswordFromMoneyInfoIsToldAndCleared() {
        // With WeChat already bound, the withdraw button on the money info screen opens the amount
        // dialog directly, without an auth step.
        user.addProperty("masterWechatFlag", 1);
        user.addProperty("masterWechatNickName", "小赵");
        MainActivity main = AppRun.main(PHONE, "333333");
        UserCenterFragment mine = mine(main);
        AppRun.waitFor(() -> AppRun.visibleTexts(mine.getView()).contains("20.00"));
        AppRun.tap(mine.getView().findViewById(R.id.rl_fm_usercenter_balance));
        TBMoneyInfoActivity info = (TBMoneyInfoActivity) AppRun.next(main);
        AppRun.tap(info.findViewById(R.id.tv_taobi_withdraw));

        Dialog amount = dialog(info, "tbMoneyOperDialog");
        assertTrue(AppRun.visibleTexts(amount.getWindow().getDecorView()).contains("绑定的微信昵称：小赵"));
        // Confirms the prefilled amount, which is the full balance.
        AppRun.tap(amount.findViewById(R.id.tv_dialog_tpshop_money_oper_confirm));
        Dialog password = dialog(info, "payPasswordDialog");
        keys(password.findViewById(R.id.virtualkeyboardview_dialog_paypassword), "9999");
        AppRun.waitFor(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the dialog open, clears the entered dots and leaves the balance
        // untouched.
        assertTrue(password.isShowing());
        assertFalse(AppRun.visibleTexts(password.getWindow().getDecorView()).contains("●"));
        assertEquals(20.0, user.get("cash").getAsDouble(), 0.001);
    }

    /** The stand-in's row of the test user, with its seeded records only: balance, WeChat binding, withdrawal password (null: none). */
    static JsonObject account(double cash, int wechat, String password) {
        // Removes through the table's iterator every deal with an ID of 1000 or more, which is the
        // range tests add, and keeps the seeded records.
        JsonObject user = AppRun.servers().cloud.find("users", "phone", PHONE);
        for (Iterator<JsonElement> it = AppRun.servers().cloud.table("deals").iterator(); it.hasNext(); )
            if (it.next().getAsJsonObject().get("ID").getAsLong() >= 1000) it.remove();
        user.addProperty("cash", cash);
        user.addProperty("masterWechatFlag", wechat);
        user.remove("masterWechatNickName");
        // The password flag follows the argument. null removes the stored hash. Otherwise, the
        // upper-cased HashUtil.encode of the password bytes is stored.
        user.addProperty("masterCashPasswordFlag", password == null ? 0 : 1);
        if (password == null) user.remove("cashPassword");
        else user.addProperty("cashPassword", HashUtil.encode(password.getBytes()).toUpperCase());
        return user;
    }

    /**
     * Returns the first UserCenterFragment in the manager, or fails with an AssertionError when
     * the tab is missing.
     */
    public static UserCenterFragment mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof UserCenterFragment) return (UserCenterFragment) f;
        throw new AssertionError("no 我的 tab");
    }

    /** The dialog fragment's dialog, once shown. */
    static Dialog dialog(FragmentActivity activity, String tag) {
        // Polls until the tagged fragment exists, has a dialog, and that dialog is showing;
        // getDialog is null until the fragment has created it.
        AppRun.waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
        });
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Taps the digits on a VirtualKeyboardView, then lets the code view reveal and report them. */
    static void keys(View keyboard, String digits) {
        RecyclerView keys = keyboard.findViewById(R.id.rv_keybord);
        for (char d : digits.toCharArray()) {
            // Digits 1–9 map to adapter positions 0–8 and 0 maps to 10, so '4' taps position 3;
            // this helper never taps position 9.
            keys.findViewHolderForAdapterPosition(d == '0' ? 10 : d - '1').itemView.performClick();
        }
        // keys returns only after 600 ms of real time, polling through AppRun.waitFor so the app
        // keeps running meanwhile.
        long end = System.currentTimeMillis() + 600;
        AppRun.waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Only the code and error code vary; a null code with ERR_USER_CANCEL models a cancelled
     * authorisation.
     */
    static SendAuth.Resp auth(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "taopmaster";
        resp.errCode = errCode;
        return resp;
    }

    /** WeChat's answer, as WeChat sends it to the app's entry activity (checked by the real SDK's handleIntent). */
    static Activity weChatAnswers(Class<? extends Activity> entry, BaseResp resp) {
        // The response is serialised into extras with toBundle, then the _mmessage fields the
        // entry activity's SDK reads are added alongside it.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x26060200;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        Activity activity = AppRun.start(intent);
        // The entry activity must finish itself after handling the answer.
        assertTrue(activity.isFinishing());
        return activity;
    }
}
