/*
 * Drives the 我的 tab of the main screen against the servers reached through AppRun. It checks the
 * shown name, avatar, balance and order summary, and checks which activity each row starts. Every
 * test resets through AppRun.fresh() and AppRun.servers() and logs in with AppRun.main. It then
 * polls with AppRun.waitFor until the asynchronously loaded text appears. The opened helper clicks
 * a view and reads the started intent from the Robolectric shadow, so targets are asserted without
 * launching them. The one test that edits a server row restores it in a finally block, so later
 * tests see the seeded value.
 */
package com.brivario.taopingmaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brivario.taopingmaster.activity.MessageCenterActivity;
import com.brivario.taopingmaster.activity.OrderActivity;
import com.brivario.taopingmaster.activity.OrderDetailActivity;
import com.brivario.taopingmaster.activity.SettingActivity;
import com.brivario.taopingmaster.activity.TBMoneyInfoActivity;
import com.brivario.taopingmaster.activity.UserInfoActivity;
import com.brivario.taopingmaster.bean.order.OrderNum;
import com.brivario.taopingmaster.fragment.UserCenterFragment;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import rx.subscriptions.CompositeSubscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Before
    public void setUp() {
        // AppRun.fresh() runs before AppRun.servers(); the tests later use the object servers()
        // returns to reach the cloud tables directly.
        AppRun.fresh();
        AppRun.servers();
    }

    /**
     * Clicks the view with the given id and returns the next intent the shadow recorded as
     * started, or null if the click started nothing. Idling the main looper first lets the pending
     * frame pass, so consecutive calls each get their click accepted.
     */
    static Intent opened(MainActivity main, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void centerShowsTheUserAndOpensItsScreens() {
        // The user row is a live JsonObject, so editing it here changes what the login answers
        // with; the avatar URL is built from the taoping.server system property.
        JsonObject row = AppRun.servers().cloud.find("users", "phone", "13800000001");
        String avatar = "http://" + System.getProperty("taoping.server") + "/swallow/show/avatar1.jpg";
        row.addProperty("headimgurl", avatar);
        try {
            MainActivity main = AppRun.main("13800000001", "123456");
            // Waiting for the balance text ensures the user data has been applied, so the name and
            // avatar checks after it do not race the load.
            AppRun.waitFor(() -> AppRun.text(main, R.id.tv_fm_usercenter_balance).equals("128.50"));
            assertEquals("张店主", AppRun.text(main, R.id.tv_fm_usercenter_username));
            // The avatar is checked through the Fresco controller's toString, which must contain
            // the URL put on the row.
            assertTrue(((SimpleDraweeView) main.findViewById(R.id.sdv_fm_usercenter_usericon)).getController().toString().contains(avatar));

            // The order line shows what getOrderInfo answers; 查看 opens the newest order.
            OrderNum num = ApiClient.create(UserApi.class).getOrderNum().toBlocking().first();
            // The 查看 link is expected to become visible only once the order data has been shown,
            // so waiting on it also guards the two text checks below.
            AppRun.waitFor(() -> main.findViewById(R.id.tv_fm_usercenter_order_look).getVisibility() == View.VISIBLE);
            // The status line joins the three counts in a fixed order; counts 1, 2 and 3 would
            // give "1 待审核，2 待播，3 在播".
            assertEquals(num.getCheckingCount() + " 待审核，" + num.getNotPlayCount() + " 待播，" + num.getPlayingCount() + " 在播",
                    AppRun.text(main, R.id.tv_fm_usercenter_order_status));
            assertEquals(num.getRecentlyAdvertisingDes(), AppRun.text(main, R.id.tv_fm_usercenter_order_newname));
            Intent detail = opened(main, R.id.tv_fm_usercenter_order_look);
            assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The newest order's id travels as the long extra orderId; the default of -1 makes a
            // missing extra fail the comparison.
            assertEquals(num.getOrderId().longValue(), detail.getLongExtra("orderId", -1));

            // Each row is clicked through opened, which idles the looper first, so these five
            // clicks in a row each start their own activity.
            assertEquals(SettingActivity.class.getName(), opened(main, R.id.tv_fm_usercenter_setting).getComponent().getClassName());
            assertEquals(UserInfoActivity.class.getName(), opened(main, R.id.tv_fm_usercenter_userinfo_edit).getComponent().getClassName());
            assertEquals(TBMoneyInfoActivity.class.getName(), opened(main, R.id.rl_fm_usercenter_balance).getComponent().getClassName());
            assertEquals(MessageCenterActivity.class.getName(), opened(main, R.id.rl_fm_usercenter_message).getComponent().getClassName());
            assertEquals(OrderActivity.class.getName(), opened(main, R.id.ll_usercenter_order_item).getComponent().getClassName());
        } finally {
            // Runs whether or not the asserts pass, replacing headimgurl with JSON null so other
            // tests log in without an avatar.
            row.add("headimgurl", null);
        }
    }

    @Test
    public void centerListensOnlyWhileItsViewLives() {
        MainActivity main = AppRun.main("13800000002", "654321");
        Fragment center = null;
        // Keeps the last UserCenterFragment among the manager's fragments; the test relies on the
        // tab being present, as center stays null otherwise.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof UserCenterFragment) center = f;
        main.getSupportFragmentManager().beginTransaction().detach(center).commitNow();
        assertTrue(((CompositeSubscription) ReflectionHelpers.getField(center, "compositeSubscription")).isUnsubscribed());
        main.getSupportFragmentManager().beginTransaction().attach(center).commitNow();
        assertTrue(((CompositeSubscription) ReflectionHelpers.getField(center, "compositeSubscription")).hasSubscriptions());
    }

    @Test
    public void noOrdersLeaveTheOrderRowShut() {
        MainActivity main = AppRun.main("13800000002", "654321");
        AppRun.waitFor(() -> AppRun.text(main, R.id.tv_fm_usercenter_order_status).equals("还没有任何订单"));
        assertEquals("最近没有新的订单", AppRun.text(main, R.id.tv_fm_usercenter_order_newhint));
        assertFalse(main.findViewById(R.id.ll_usercenter_order_item).isClickable());
        assertEquals(View.GONE, main.findViewById(R.id.tv_fm_usercenter_order_look).getVisibility());
    }
}
