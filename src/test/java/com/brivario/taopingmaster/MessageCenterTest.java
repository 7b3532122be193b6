/*
 * Signs in through OrdersTest's helpers, opens the message center from the 我的 tab, and checks how
 * the server's messages are drawn and paged. messages() is the shared entry point. It needs
 * OrdersTest.fresh() to have seeded orders and messages first, which setUp does before each test.
 * One test reads every row's text and follows an order message to its detail screen. The other
 * pads the messages to exactly one full page, then checks that a failed next-page load followed by
 * an empty page keeps the 20 rows and ends with the no-more footer.
 */
package com.brivario.taopingmaster;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brivario.taopingmaster.activity.MessageCenterActivity;
import com.brivario.taopingmaster.activity.OrderDetailActivity;
import com.brivario.taopingmaster.fragment.UserCenterFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.brivario.taopingmaster.AppRun.tap;
import static com.brivario.taopingmaster.OrdersTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → the message center: the four kinds, each in its own row, 20 to a page. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Before
    public void setUp() {
        OrdersTest.fresh();
    }

    static MessageCenterActivity messages() {
        UserCenterFragment mine = OrdersTest.mine("13800000001", "123456", "1 待审核，1 待播，1 在播");
        tap(mine.getView().findViewById(R.id.rl_fm_usercenter_message));
        MessageCenterActivity center = (MessageCenterActivity) AppRun.next(mine.getActivity());
        RecyclerView list = center.findViewById(R.id.rv_message_center);
        // Waiting for more than one item keeps callers from reading the list before the first page
        // of messages has arrived.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() > 1);
        return center;
    }

    @Test
    public void theFourKindsInTheirRowsAndAnOrderRowOpensItsOrder() {
        MessageCenterActivity center = messages();
        RecyclerView list = center.findViewById(R.id.rv_message_center);
        // Four messages give four groups of texts, newest first: the order messages show their
        // amount and 查看订单, and the upgrade messages show their progress and 查看详情.
        assertEquals("[2024-03-10 09:00, 新的投播订单, 王老板 投放到了 大厅屏A/大厅屏B；共7天, 大厅屏A/大厅屏B, 等2个点位, ￥300.00, 查看订单, "
                        + "2024-03-09 18:00, 投播订单结算, 播放结束，结算完成, 大厅屏A, ￥120.50, 查看订单, "
                        + "2024-03-08 10:00, 系统升级, 【云窗】[1.1.0]升级至2台终端，已完成1台, 查看详情, "
                        + "2024-03-07 10:00, 系统升级, 【NOS】[2.0]升级至1台终端，已完成1台, 查看详情]",
                rows(list).toString());
        // Position 3, the fourth message, is an upgrade, so it uses the upgrade layout as its view
        // type.
        assertEquals(R.layout.adapter_message_upgrade_system, list.getAdapter().getItemViewType(3));

        // getNextStartedActivity consumes the intent recorded for row 1, so the activity that
        // AppRun.next starts below is the one opened from row 0.
        tap(list.getChildAt(1));
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        // Row 1, the settled order, carries id 604 in its orderId extra.
        assertEquals(604L, open.getLongExtra("orderId", -1));
        tap(list.getChildAt(0));
        Activity detail = AppRun.next(center);
        // The detail screen loads the order from its id, so the test waits for the order number to
        // appear before reading the title.
        AppRun.waitFor(() -> AppRun.visibleTexts(detail).contains("订单编号：TP20240310001"));
        assertEquals("审核中", ((android.widget.TextView) detail.findViewById(R.id.tv_adorder_detail_title)).getText().toString());
    }

    @Test
    public void aLastEmptyPageKeepsTheList() {
        JsonObject order = AppRun.servers().cloud.find("messages", "id", 701);
        // Sixteen copies of message 701, each with a new id, join the four seeded messages to make
        // exactly 20, one full page. The 21 items are therefore 20 rows and a footer, and the next
        // page the app asks for is empty.
        for (int i = 0; i < 16; i++) {
            JsonObject more = order.deepCopy();
            more.addProperty("id", AppRun.servers().cloud.newId());
            // The minutes 10 to 25 keep the copies' times distinct and older than every seeded
            // message.
            more.addProperty("createddtm", "2024-02-01 10:" + (10 + i) + ":00");
            AppRun.servers().cloud.table("messages").add(more);
        }
        MessageCenterActivity center = messages();
        RecyclerView list = center.findViewById(R.id.rv_message_center);
        assertEquals(21, list.getAdapter().getItemCount());
        // Signing out before scrolling makes the next-page request fail, so the footer must turn
        // into the retry text.
        com.brivario.taopingmaster.groups.DeviceGroupsTest.signOut();
        list.scrollToPosition(20);
        AppRun.waitFor(() -> AppRun.view(list, "加载失败，请点我重试") != null);
        // Once signed in again, a tap on the retry fetches the empty second page: noMore becomes
        // true, the 20 rows stay, and the last row reads 没有更多数据.
        AppRun.loggedIn("13800000001", "123456");
        tap(AppRun.view(list, "加载失败，请点我重试"));
        AppRun.waitFor(() -> (Boolean) ReflectionHelpers.getField(center, "noMore"));
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("没有更多数据", rows(list).get(rows(list).size() - 1));
    }
}
