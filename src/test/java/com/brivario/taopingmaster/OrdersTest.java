/*
 * Tests the order list screen reached from the 我的 tab, and holds the helpers that the other screen
 * tests share. fresh() resets the app and reloads orders and messages from seed.json. mine() signs
 * in and opens 我的, orders() opens OrderActivity from it, tab() waits for a tab's first page, and
 * rows() lays a list out so its row texts can be read. When the seeded data is not enough, tests
 * add their own users and orders with ownUser() and placed(). They reach the private fields
 * fragments, loading and refreshListener by reflection.
 */
package com.brivario.taopingmaster;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivario.taopingmaster.activity.OrderActivity;
import com.brivario.taopingmaster.fragment.OrderFragment;
import com.brivario.taopingmaster.fragment.UserCenterFragment;
import com.brivario.taopingmaster.groups.DeviceGroupsTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → the order list: one tab per state, 20 to a page, pull to refresh, more on scroll, delete. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() {
        fresh();
    }

    /** A cold app, and the orders and messages as seeded, whatever an earlier test deleted, added or left half-clicked. */
    static void fresh() {
        AppRun.fresh();
        // The seed file is read as UTF-8 so its Chinese texts compare equal to what the screens
        // show.
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                OrdersTest.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        AppRun.servers().cloud.db.add("orders", seed.get("orders"));
        AppRun.servers().cloud.db.add("messages", seed.get("messages"));
    }

    /** Logged in, from the launcher, the 我的 tab tapped, its order summary drawn. */
    static UserCenterFragment mine(String phone, String password, String summary) {
        // AppRun.main signs in and reaches MainActivity, where the 我的 tab is then found by its
        // label.
        MainActivity main = AppRun.main(phone, password);
        AppRun.tap(view(main.getWindow().getDecorView(), "我的"));
        UserCenterFragment mine = null;
        // The fragment is found by type among all attached fragments, and the last
        // UserCenterFragment found is kept; if there is none, mine stays null and the next line
        // fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof UserCenterFragment) mine = (UserCenterFragment) f;
        View root = mine.getView();
        // The summary text shows the user's order counts have loaded before callers tap into the
        // list.
        AppRun.waitFor(() -> AppRun.visibleTexts(root).contains(summary));
        return mine;
    }

    static OrderActivity orders(UserCenterFragment mine) {
        AppRun.tap(mine.getView().findViewById(R.id.ll_usercenter_order_item));
        return (OrderActivity) AppRun.next(mine.getActivity());
    }

    /** The tab's list, once its first page is drawn. */
    static RecyclerView tab(OrderActivity orders, int index) {
        // fragments holds one fragment per tab, in the tab strip's order: index 0 is 审核中 and index
        // 4 is 全部.
        Fragment tab = ReflectionHelpers.<List<Fragment>>getField(orders, "fragments").get(index);
        // A tab counts as ready once its view exists and its loading flag is false, which is also
        // true after a refused first page, as failedLoadsOfferARetryOnATap relies on.
        AppRun.waitFor(() -> tab.getView() != null && !(Boolean) ReflectionHelpers.getField(tab, "loading"));
        return tab.getView().findViewById(R.id.rv_fm_order);
    }

    static List<String> rows(RecyclerView list) {
        // Without this explicit 480 by 4000 layout the RecyclerView would have no size and no
        // bound children to read; the tall height binds many rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return AppRun.visibleTexts(list);
    }

    /** The shown view whose text is this, or null. */
    static View view(View root, String text) {
        // Views that are not visible are skipped together with everything below them, so a text in
        // a hidden panel never matches.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The search is depth-first in child order, so the first match in layout order is the one
        // returned.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message must be the dialog's second visible text before its positive button is
        // clicked.
        assertEquals(message, AppRun.visibleTexts(dialog.getWindow().getDecorView()).get(1));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static JsonObject order(long id) {
        // Orders are keyed by an upper-case ID, unlike messages, which use id.
        return AppRun.servers().cloud.find("orders", "ID", id);
    }

    @Test
    public void tabsListEachStateAndDeleteAsks() {
        OrderActivity orders = orders(mine("13800000001", "123456", "1 待审核，1 待播，1 在播"));
        ViewPager pager = orders.findViewById(R.id.vp_order);
        // There are five tabs, and tapping 已完成 moves the pager to page 3.
        assertEquals("[审核中, 待播放, 播放中, 已完成, 全部]", AppRun.visibleTexts(orders.findViewById(R.id.stl_order)).toString());
        AppRun.tap(view(orders.findViewById(R.id.stl_order), "已完成"));
        assertEquals(3, pager.getCurrentItem());

        // Each state tab holds one seeded order, while 全部 holds all six, including the two invalid
        // ones.
        assertEquals("[大厅屏A, 等2个点位, 03月20日, 至, 03月26日, 结束]", rows(tab(orders, 0)).toString());
        assertEquals("[大厅屏A, 04月01日, 至, 04月03日, 结束]", rows(tab(orders, 1)).toString());
        assertEquals("[大厅屏A, 02月02日, 至, 02月08日, 已结束]", rows(tab(orders, 3)).toString());
        RecyclerView all = tab(orders, 4);
        List<String> texts = rows(all);
        assertEquals(6, all.getAdapter().getItemCount());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("广告未通过审核", "广告被自行撤销")));

        // 删除 (only on the invalid orders) asks, deletes on the server, reloads the tab
        AppRun.tap(view(all.getChildAt(4), "删除"));
        confirm("删除后不可恢复，确定删除此订单吗？");
        // The toast and the drop from 6 to 5 items are awaited together, because the reload
        // follows the delete request.
        AppRun.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && all.getAdapter().getItemCount() == 5);
        assertNull(order(605));
        assertFalse(rows(all).contains("广告未通过审核"));
    }

    /** Buyers' orders on the user's screens, as many as given, in that state. */
    static void placed(int owner, int state, int count) {
        for (int i = 0; i < count; i++) {
            // Each copy of order 603 gets a new ID, the given owner and state, and a numbered
            // goods name so rows can be told apart; for example, 加盟店屏24 is the 25th copy.
            JsonObject order = order(603).deepCopy();
            order.addProperty("ID", AppRun.servers().cloud.newId());
            order.addProperty("ownerID", owner);
            order.addProperty("state", state);
            order.addProperty("goodsName", "加盟店屏" + i);
            AppRun.servers().cloud.table("orders").add(order);
        }
    }

    /** A new user on the server, phone 1390000 + id, password 888888; returns the id. */
    static int ownUser() {
        // newUser is the user template in the server's data; its id, phone and password are
        // overridden so the test can sign in as this user.
        JsonObject user = AppRun.servers().cloud.db.getAsJsonObject("newUser").deepCopy();
        int id = (int) AppRun.servers().cloud.newId();
        user.addProperty("id", id);
        user.addProperty("phone", "1390000" + id);
        user.addProperty("loginPassword", "888888");
        AppRun.servers().cloud.table("users").add(user);
        return id;
    }

    @Test
    public void emptyTabFillsOnRefreshAndPagesOnScroll() {
        // a user of its own, with one settled order
        int id = ownUser();
        // One order in state 2 shows as 1 结算完成 in the summary but leaves tab 2, 播放中, empty.
        placed(id, 2, 1);
        OrderActivity orders = orders(mine("1390000" + id, "888888", "1 结算完成"));
        RecyclerView playing = tab(orders, 2);
        Fragment tab = ReflectionHelpers.<List<Fragment>>getField(orders, "fragments").get(2);
        assertTrue(AppRun.visibleTexts(tab.getView()).contains("没有此类订单"));

        // Twenty-five orders in state 1 reach tab 2 only after a refresh, triggered here directly
        // through the fragment's listener.
        placed(id, 1, 25);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(tab, "refreshListener")).onRefresh();
        // 21 items are a first page of 20 plus the footer.
        AppRun.waitFor(() -> playing.getAdapter().getItemCount() == 21);
        assertFalse(AppRun.visibleTexts(tab.getView()).contains("没有此类订单"));
        assertTrue(playing.isShown());

        // Scrolling to the footer loads the remaining 5, so 20 plus 5 plus the footer gives 26.
        playing.scrollToPosition(20);
        AppRun.waitFor(() -> playing.getAdapter().getItemCount() == 26);
        assertTrue(rows(playing).contains("加盟店屏24"));
        // The second page was short, so the footer then reads 没有更多数据.
        AppRun.waitFor(() -> rows(playing).contains("没有更多数据"));
    }

    @Test
    public void failedLoadsOfferARetryOnATap() {
        int id = ownUser();
        placed(id, 2, 1);
        UserCenterFragment mine = mine("1390000" + id, "888888", "1 结算完成");
        placed(id, 1, 25);
        String list = "taoping/taopingController/listOrderCloud";
        // The array lets the lambda below store the activity it opens.
        OrderActivity[] orders = new OrderActivity[1];
        // the first page refused: a panel in place of the spinner, a tap on it loads again
        DeviceGroupsTest.refusing(list, () -> tab(orders[0] = orders(mine), 2));
        Fragment tab = ReflectionHelpers.<List<Fragment>>getField(orders[0], "fragments").get(2);
        RecyclerView playing = tab.getView().findViewById(R.id.rv_fm_order);
        // This tap runs after refusing has ended, so the reload succeeds with 21 items.
        AppRun.tap(view(tab.getView(), "加载失败，点击重试"));
        AppRun.waitFor(() -> playing.getAdapter().getItemCount() == 21);
        assertTrue(playing.isShown());
        // the next page refused: the footer offers the retry
        DeviceGroupsTest.refusing(list, () -> {
            playing.scrollToPosition(20);
            AppRun.waitFor(() -> rows(playing).contains("加载失败，请点我重试"));
        });
        AppRun.tap(view(playing, "加载失败，请点我重试"));
        playing.scrollToPosition(20);
        AppRun.waitFor(() -> playing.getAdapter().getItemCount() == 26);
    }
}
