/*
 * Delivers WeChat auth and pay answers to the app's entry activities through
 * WalletTest.weChatAnswers, then checks the screen and the server row. The binding test resets the
 * user with no binding and no password. It shows that a cancelled auth leaves the setting unbound
 * and that a successful one binds a nickname built from the code. The pay test changes the server
 * balance behind the app and expects a successful pay answer to make the 我的 tab fetch it again.
 */
package com.brivario.taopingmaster;

import android.view.View;

import com.brivario.taopingmaster.activity.SettingActivity;
import com.brivario.taopingmaster.wxapi.WXEntryActivity;
import com.brivario.taopingmaster.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The answers WeChat sends to the app's entry activities, built as WeChat builds them. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void settingRowBindsWeChat() {
        JsonObject user = WalletTest.account(20.0, 0, null);
        MainActivity main = AppRun.main(WalletTest.PHONE, "333333");
        View mine = WalletTest.mine(main).getView();
        AppRun.waitFor(() -> AppRun.visibleTexts(mine).contains("20.00"));
        AppRun.tap(mine.findViewById(R.id.tv_fm_usercenter_setting));
        SettingActivity setting = (SettingActivity) AppRun.next(main);
        assertTrue(AppRun.visibleTexts(setting).contains("未绑定"));
        AppRun.tap(setting.findViewById(R.id.rl_setting_bindwx));
        assertEquals("请确认是否已安装微信", ShadowToast.getTextOfLatestToast());

        // A cancelled auth carries no code; both the row text and the server flag stay unbound.
        WalletTest.weChatAnswers(WXEntryActivity.class, WalletTest.auth(null, BaseResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(AppRun.visibleTexts(setting).contains("未绑定"));
        assertEquals(0, user.get("masterWechatFlag").getAsInt());

        WalletTest.weChatAnswers(WXEntryActivity.class, WalletTest.auth("ABC", BaseResp.ErrCode.ERR_OK));
        // The shown nickname is built from the code, so ABC gives 微信用户ABC.
        AppRun.waitFor(() -> AppRun.visibleTexts(setting).contains("已绑定[微信用户ABC]"));
        assertEquals(1, user.get("masterWechatFlag").getAsInt());
    }

    @Test
    public void payResponseReloadsTheMineTab() {
        JsonObject user = WalletTest.account(20.0, 1, null);
        MainActivity main = AppRun.main(WalletTest.PHONE, "333333");
        View mine = WalletTest.mine(main).getView();
        AppRun.waitFor(() -> AppRun.visibleTexts(mine).contains("20.00"));
        // Only the server row changes here. The tab keeps showing 20.00 until the pay answer makes
        // it reload, after which 33.3 shows as 33.30.
        user.addProperty("cash", 33.3);
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_OK;
        WalletTest.weChatAnswers(WXPayEntryActivity.class, pay);
        AppRun.waitFor(() -> AppRun.visibleTexts(mine).contains("33.30"));
    }
}
