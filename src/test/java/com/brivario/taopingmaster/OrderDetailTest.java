/*
 * Opens orders from the 全部 tab of the order list and checks the detail screen: its texts, its
 * media area with video playback, phone dialing, and deletion with the result it hands back. setUp
 * seeds the data and opens OrderActivity as the first seeded user. open() taps a row and captures
 * the startActivityForResult request, which detail() then launches on its own and waits on until
 * the order number is drawn. The delete test feeds the detail's result back into OrderActivity to
 * check the reload. It then reopens the deleted id, and finally, after signing out, checks the
 * error the screen shows.
 */
package com.brivario.taopingmaster;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivario.taopingmaster.activity.OrderActivity;
import com.brivario.taopingmaster.activity.OrderDetailActivity;
import com.brivario.taopingmaster.activity.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.brivario.taopingmaster.AppRun.tap;
import static com.brivario.taopingmaster.OrdersTest.rows;
import static com.brivario.taopingmaster.OrdersTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    /**
     * The list screen shared by both tests, created anew in setUp.
     */
    OrderActivity orders;

    @Before
    public void setUp() {
        OrdersTest.fresh();
        orders = OrdersTest.orders(OrdersTest.mine("13800000001", "123456", "1 待审核，1 待播，1 在播"));
    }

    /** Taps the row of the 全部 tab; the detail screen it starts for a result, its order drawn. */
    ShadowActivity.IntentForResult open(RecyclerView all, int row, String orderNo) {
        // rows lays the list out first, so the child at the given row index exists to be tapped.
        rows(all);
        tap(all.getChildAt(row));
        // The detail screen is only recorded, not started; the request keeps its intent so the
        // result can later be routed back to orders.
        ShadowActivity.IntentForResult request = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    static OrderDetailActivity detail(Intent intent, String orderNo) {
        OrderDetailActivity detail = (OrderDetailActivity) AppRun.start(intent);
        // The order is fetched after the screen starts, so waiting for its number ensures the
        // later text checks see the loaded order.
        AppRun.waitFor(() -> AppRun.visibleTexts(detail).contains("订单编号：" + orderNo));
        return detail;
    }

    @Test
    public void detailShowsTheOrderPlaysItsVideoAndDials() {
        // Tab 4 is 全部, and its row 1 is order TP20240305002, still waiting to play.
        OrderDetailActivity detail = detail(open(tab(orders, 4), 1, "TP20240305002").intent, "TP20240305002");
        List<String> texts = AppRun.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("待播放", "未到开始播放日期", "大厅屏A", "1台", "￥88.00",
                "合计付款：88.00元", "开始时间：2024-04-01 00:00:00", "结束时间：2024-04-03 23:59:59", "客户资料：李小姐", "13900000008")));
        // An order still waiting to play offers no 删除订单.
        assertFalse(texts.contains("删除订单"));
        // the full-screen area shows the video's cover with a play mark; a tap on it plays the video
        assertTrue(detail.findViewById(R.id.ll_adorder_detail_invalid).isShown());
        tap(detail.findViewById(R.id.sdv_adorder_detail_invalid));
        // peek leaves the intent queued, so AppRun.next can still start the player below.
        Intent play = shadowOf(detail).peekNextStartedActivity();
        assertEquals("http://media.service.example/ad/spring.mp4", play.getStringExtra("mVideoPath"));
        assertEquals(VideoPlayActivity.class, AppRun.next(detail).getClass());
        // a tap on the area goes on to the next medium, a picture
        tap(detail.findViewById(R.id.sdv_adorder_detail_areaall));
        assertFalse(detail.findViewById(R.id.ll_adorder_detail_invalid).isShown());

        // The customer's phone number opens the dialer with a tel: URI rather than placing a call.
        tap(detail.findViewById(R.id.tv_adorder_customer_phone));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000008", dial.getDataString());
    }

    @Test
    public void deleteFromDetailReloadsTheListAndTheOrderIsGone() {
        RecyclerView all = tab(orders, 4);
        // Row 5, the sixth order, is TP20240110006 with id 606, a revoked and refunded order.
        ShadowActivity.IntentForResult request = open(all, 5, "TP20240110006");
        OrderDetailActivity detail = detail(request.intent, "TP20240110006");
        List<String> texts = AppRun.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("已失效", "钱款已退至淘币余额", "广告被撤销", "撤销时间：2024-01-11 15:20:00")));
        tap(OrdersTest.view(detail.getWindow().getDecorView(), "删除订单"));
        OrdersTest.confirm("删除后不可恢复，确定删除此订单吗？");
        AppRun.waitFor(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The order with id 606 is gone from the server as well as from the screen.
        assertNull(OrdersTest.order(606));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The result carries the row position, 5, so the list knows which row the detail screen
        // came from.
        assertEquals(5, shadowOf(detail).getResultIntent().getIntExtra("position", -1));

        // Handing the result to OrderActivity makes it reload its 全部 tab, which drops from 6
        // orders to 5.
        shadowOf(orders).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        AppRun.waitFor(() -> all.getAdapter().getItemCount() == 5);
        assertFalse(rows(all).contains("广告被自行撤销"));

        // the order opened again (from the 我的 tab's 查看 or a message): gone, the screen closes
        Intent again = new Intent(orders, OrderDetailActivity.class).putExtra("orderId", 606L);
        // Reopening by the orderId extra alone finds nothing on the server, so the screen toasts
        // and finishes.
        Activity gone = AppRun.start(again);
        AppRun.waitFor(gone::isFinishing);
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
        // opened once the session has ended: the failure shows instead of the loading view
        com.brivario.taopingmaster.groups.DeviceGroupsTest.signOut();
        // After signing out, the same intent draws 请先登录 inside the screen instead of finishing it.
        Activity refused = AppRun.start(again);
        AppRun.waitFor(() -> AppRun.visibleTexts(refused).contains("请先登录"));
    }
}
