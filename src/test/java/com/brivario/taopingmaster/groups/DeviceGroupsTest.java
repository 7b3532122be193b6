/*
 * Robolectric tests that drive the app's device-group screens against the server AppRun starts,
 * and read that server's tables through its CloudBackend to work out the expected counts and row
 * texts. Each test signs in with AppRun.main. It then moves between screens with open, which waits
 * for a row's text, clicks the row and returns the activity that was started. Table edits are made
 * while holding the CloudBackend's lock, and edits to tables or routes are undone in finally
 * blocks. MainScreenTest imports the static helpers, so changing what they return affects both
 * classes.
 */
package com.brivario.taopingmaster.groups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivario.taopingmaster.AppRun;
import com.brivario.taopingmaster.MainActivity;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.AuthorityRelationActivity;
import com.brivario.taopingmaster.activity.DeviceGroupActivity;
import com.brivario.taopingmaster.activity.DeviceGroupDetailActivity;
import com.brivario.taopingmaster.activity.GoodsPutawayStep1Activity;
import com.brivario.taopingmaster.activity.SelectAddressActivity;
import com.brivario.taopingmaster.activity.SelectDeviceGroupActivity;
import com.brivario.taopingmaster.bean.area.BDAddressInfo;
import com.brivario.taopingmaster.bean.oper.OnSelectedDevGroup;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardetro.mylibrary.modules.data.DataManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.CloudBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceGroupsTest {
    /**
     * Password given to each user that newUser creates; MainScreenTest signs such users in with it
     * too.
     */
    static final String PW = "111111";

    /**
     * Runs before each test: AppRun.fresh first, then AppRun.servers, which the helpers below also
     * call to reach the server's CloudBackend.
     */
    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.servers();
    }

    @Test
    public void groupWithChildrenThenLeafRows() {
        MainActivity main = AppRun.main("13800000001", "123456");
        Activity group = open(main, "总部");
        assertEquals(DeviceGroupActivity.class, group.getClass());
        // Waits until the header is filled in; the text that counts builds always starts with 在线,
        // so a prefix match shows the numbers have arrived before the exact compare.
        AppRun.waitFor(() -> AppRun.text(group, R.id.tv_devgroup_devnum).startsWith("在线"));
        // The parent's header totals the screens of groups 10, 11 and 12, while each child row
        // below counts only its own group.
        assertEquals(counts("10", "11", "12"), AppRun.text(group, R.id.tv_devgroup_devnum));
        assertEquals(Arrays.asList("一楼大厅", amount("11")), AppRun.visibleTexts(row(group, "一楼大厅")));
        assertEquals(Arrays.asList("二楼", amount("12")), AppRun.visibleTexts(row(group, "二楼")));

        Activity leaf = open(group, "一楼大厅");
        assertEquals(DeviceGroupDetailActivity.class, leaf.getClass());
        // Waits for the second row and the status header together, since the asserts below read
        // both and either may still be empty.
        AppRun.waitFor(() -> view(leaf, "大厅屏B") != null && AppRun.text(leaf, R.id.tv_devgroup_detail_status).startsWith("在线"));
        assertEquals(counts("11"), AppRun.text(leaf, R.id.tv_devgroup_detail_status));
        // An online screen's row shows traffic and network state; the offline row below shows 离线
        // and an offline time instead, with no network line.
        assertEquals(Arrays.asList("大厅屏A", "当月流量  2.00MB", "网络状态  wifi"), AppRun.visibleTexts(row(leaf, "大厅屏A")));
        assertEquals(Arrays.asList("大厅屏B", "离线", "当月流量  512KB", "离线时间  2024/03/08"), AppRun.visibleTexts(row(leaf, "大厅屏B")));
    }

    @Test
    public void leafLoadsTwentyScreensAPageMoreOnScroll() {
        MainActivity main = AppRun.main("13800000001", "123456");
        Activity leaf = open(main, "连锁门店");
        RecyclerView list = leaf.findViewById(R.id.rv_devgroup_device);
        // BaseQuickAdapter.getItem gives null past the loaded rows; the asserts use that to check
        // how many rows are loaded.
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        AppRun.waitFor(() -> adapter.getItem(0) != null);
        // Rows 0 to 19 are present and row 20 is not, so the first page holds exactly 20 screens.
        assertNotNull(adapter.getItem(19));
        assertNull(adapter.getItem(20));
        // The group's total, read straight from the server's devices table; with 27 screens, for
        // example, the retry must load rows 20 to 26 and leave row 27 empty.
        int all = devices("20").size();
        // Ending the session before the scroll makes the next-page request fail, and the list
        // shows that failure as a retry footer.
        signOut();
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppRun.waitFor(() -> view(leaf, "加载失败，请点我重试") != null);
        // Logging back in before the tap lets the retried request succeed.
        AppRun.loggedIn("13800000001", "123456");
        AppRun.tap(view(leaf, "加载失败，请点我重试"));
        AppRun.waitFor(() -> adapter.getItem(all - 1) != null);
        assertNull(adapter.getItem(all));
        // A second scroll to the end finds no further rows and shows the end footer.
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppRun.waitFor(() -> AppRun.visibleTexts(leaf).contains("没有更多数据"));
    }

    @Test
    public void failedFirstLoadsShowTheFailure() {
        MainActivity main = AppRun.main("13800000001", "123456");
        AppRun.waitFor(() -> view(main, "加盟店") != null);
        row(main, "加盟店").performClick();
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Signing out after the start is recorded, but before AppRun.next creates the screen,
        // makes that screen's first load the refused one.
        signOut();
        Activity leaf = AppRun.next(main);
        AppRun.waitFor(() -> AppRun.visibleTexts(leaf).contains("请先登录"));
        // Started after sign-out, so this screen's first load is refused too.
        Activity select = AppRun.start(new Intent(main, SelectDeviceGroupActivity.class));
        AppRun.waitFor(() -> AppRun.visibleTexts(select).contains("请先登录"));
        // The main list's rows loaded before sign-out, so the badge is still there to tap; the
        // relation screen it opens shows the same refusal.
        row(main, "加盟店").findViewById(R.id.tv_devgroup_authority).performClick();
        Activity relation = AppRun.next(main);
        AppRun.waitFor(() -> AppRun.visibleTexts(relation).contains("请先登录"));
    }

    @Test
    public void badgeShowsWhoGrantedWhom() {
        MainActivity main = AppRun.main("13800000001", "123456");
        AppRun.waitFor(() -> view(main, "加盟店") != null);
        // The 总部 row hides the badge, while the 加盟店 row has one to tap.
        assertFalse(row(main, "总部").findViewById(R.id.tv_devgroup_authority).isShown());
        row(main, "加盟店").findViewById(R.id.tv_devgroup_authority).performClick();
        Activity relation = AppRun.next(main);
        assertEquals(AuthorityRelationActivity.class, relation.getClass());
        AppRun.waitFor(() -> view(relation, "李经理") != null);
        // A grant the user gave lists 我 first; a grant received lists the granter and phone first
        // and 我 last.
        assertEquals(Arrays.asList("我", "授权给 →", "赵小店", "13800000003"), rowTexts(relation, "赵小店"));
        assertEquals(Arrays.asList("李经理", "13800000002", "授权给 →", "我"), rowTexts(relation, "李经理"));
    }

    @Test
    public void selectGroupWalksDownAndConfirms() {
        MainActivity main = AppRun.main("13800000001", "123456");
        Activity root = AppRun.start(new Intent(main, SelectDeviceGroupActivity.class));
        AppRun.waitFor(() -> view(root, "总部") != null);
        // Tapping a group that has children opens another select screen one level down, titled
        // with that group.
        row(root, "总部").performClick();
        Activity level2 = waitNext(root);
        assertEquals("总部", AppRun.text(level2, R.id.tv_seldevgroup_title));
        final List<OnSelectedDevGroup> picked = new ArrayList<>();
        // Subscribe before the confirm tap so that picked collects the event confirm sends. The
        // assert right after performClick relies on the event reaching picked before the click
        // returns.
        DataManager.getInstance().request(OnSelectedDevGroup.class).subscribe(picked::add);
        row(level2, "一楼大厅").performClick();
        // Confirm stays disabled until a row is picked.
        AppRun.waitFor(() -> level2.findViewById(R.id.tv_seldevgroup_confirm).isEnabled());
        assertTrue(row(level2, "一楼大厅").findViewById(R.id.rl_devgroup_item).isSelected());
        level2.findViewById(R.id.tv_seldevgroup_confirm).performClick();
        assertEquals("一楼大厅", picked.get(0).getDeviceGroup().getGroupname());
        assertFalse(picked.get(0).isRoot());
        // Confirming on the second level closes both select screens, not only the top one.
        assertTrue(level2.isFinishing() && root.isFinishing());
    }

    @Test
    public void newOwnerCreatesAFirstGroupWithTheAddTile() {
        // A user made by newUser owns no groups, so the devices tab first shows its empty text.
        MainActivity main = AppRun.main(newUser(), PW);
        AppRun.waitFor(() -> AppRun.visibleTexts(main).contains("暂无终端"));
        Activity select = AppRun.start(new Intent(main, SelectDeviceGroupActivity.class));
        AppRun.waitFor(() -> view(select, "+ 新建点位") != null);
        view(select, "+ 新建点位").performClick();
        AppRun.waitFor(() -> nameDialog(select) != null);
        Dialog dialog = nameDialog(select);
        // Confirming with an empty name only shows a toast; the isShowing check further down tells
        // the two outcomes apart.
        dialog.findViewById(R.id.tv_dialog_groupname_confirm).performClick();
        assertEquals("请输入组名", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_dialog_groupname)).setText("新门店");
        dialog.findViewById(R.id.tv_dialog_groupname_confirm).performClick();
        // The new group shows up in the select list; its row counts 0台 because no screen is in it.
        AppRun.waitFor(() -> view(select, "新门店") != null);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("新门店", "0台"), AppRun.visibleTexts(row(select, "新门店")));
        // the root's devGroupRootUpdate reloads the devices tab, where the empty new group opens empty
        AppRun.waitFor(() -> view(main, "新门店") != null);
        Activity leaf = open(main, "新门店");
        assertEquals(DeviceGroupDetailActivity.class, leaf.getClass());
        AppRun.waitFor(() -> AppRun.visibleTexts(leaf).contains("暂无终端"));
    }

    @Test
    public void putawayTakesTheGroupNameAndThePickedAddress() {
        MainActivity main = AppRun.main("13800000001", "123456");
        Activity leaf = open(main, "加盟店");
        leaf.findViewById(R.id.tv_devgroup_detail_putaway).performClick();
        Activity step1 = AppRun.next(leaf);
        assertEquals(GoodsPutawayStep1Activity.class, step1.getClass());
        assertEquals("加盟店", AppRun.text(step1, R.id.et_goods_putaway_step1_devgroupname));
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.tap(step1.findViewById(R.id.tv_goods_putaway_step1_address_label));
        Intent pick = shadowOf(step1).getNextStartedActivity();
        assertEquals(SelectAddressActivity.class.getName(), pick.getComponent().getClassName());
        BDAddressInfo address = new BDAddressInfo();
        address.setAddress("中山路1号");
        shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("bdAddressInfo", address));
        assertEquals("中山路1号", AppRun.text(step1, R.id.tv_goods_putaway_step1_address));
    }

    @Test
    public void failedFirstLoadShowsTheErrorInPlaceOfTheSpinner() {
        // Each request for this path is refused with code 500 while the body runs, so the first
        // load fails with that message.
        refusing("organizationGroup/organizationGroupController/getParentOrganizationGroup", () -> {
            MainActivity main = AppRun.main("13800000001", "123456");
            AppRun.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            // The message shows both as a toast and in the list, and the loading text is gone.
            assertTrue(AppRun.visibleTexts(main).contains("服务器繁忙"));
            assertFalse(AppRun.visibleTexts(main).contains("正在加载..."));
        });
    }

    @Test
    public void grantedGroupBelowAnUngrantedOneStaysInTheGrantedTree() {
        CloudBackend cloud = AppRun.servers().cloud;
        JsonObject floor = new JsonObject(), desk = new JsonObject();
        // CloudBackend answers each route inside synchronized(this), so holding its lock keeps
        // these inserts from landing while a request is answered; newId takes the same lock again,
        // which Java allows.
        synchronized (cloud) {
            floor.addProperty("id", cloud.newId());
            // The middle group hangs under group 30, which MainScreenTest counts as the 加盟店 row
            // with amount("30"). It has no grants.
            floor.addProperty("pid", 30);
            floor.addProperty("groupname", "加盟店二部");
            desk.addProperty("id", cloud.newId());
            desk.add("pid", floor.get("id"));
            desk.addProperty("groupname", "加盟店前台");
            // Only the lower group carries a grant, from user 2, the owner set below, to user 1.
            desk.add("grants", new JsonParser().parse("[{\"from\": 2, \"to\": 1, \"granttype\": 1}]"));
            for (JsonObject g : new JsonObject[]{floor, desk}) {
                g.addProperty("ownerid", 2);
                g.addProperty("createddtm", "2024-02-02 11:00:00");
                cloud.table("groups").add(g);
            }
        }
        try {
            Activity group = open(AppRun.main("13800000001", "123456"), "加盟店");
            assertEquals(DeviceGroupActivity.class, group.getClass());
            // 0台 only appears on a group without screens. The assert checks that this row belongs
            // to the lower group and that it is shown under 加盟店 with its 权限 badge, even though its
            // parent was never granted.
            AppRun.waitFor(() -> view(group, "0台") != null);
            assertEquals(Arrays.asList("加盟店前台", "0台", "权限"), rowTexts(group, "0台"));
        } finally {
            // Removed in finally, so a failing assert still takes both groups out of the table.
            synchronized (cloud) {
                cloud.table("groups").remove(desk);
                cloud.table("groups").remove(floor);
            }
        }
    }

    // ---- helpers shared by this area's tests ----

    /** Runs the body while the server refuses this path, as a busy server answers. */
    public static void refusing(String path, Runnable body) {
        // routes is a private field reached by reflection; its keys are paths without their first
        // URL segment, which is how the path argument must be written.
        Map<String, CloudBackend.Route> routes = ReflectionHelpers.getField(AppRun.servers().cloud, "routes");
        CloudBackend.Route kept = routes.get(path);
        // Swaps in a route that always refuses with code 500, so the app gets a refusal answer
        // instead of an HTTP error.
        routes.put(path, call -> {
            throw new CloudBackend.Refusal(500, "服务器繁忙");
        });
        try {
            body.run();
        } finally {
            // Puts the saved route back even if the body throws; if the path had no route, null
            // goes back and the server treats the path as unknown.
            routes.put(path, kept);
        }
    }

    /** The server ends the session meanwhile: the app's next requests are refused with 请先登录. */
    public static void signOut() {
        // Goes through the app's own ApiClient and blocks for the first answer, so the session has
        // ended before the caller's next step.
        ApiClient.create(UserApi.class).logout().toBlocking().first();
    }

    static Dialog nameDialog(Activity a) {
        // Null until a fragment tagged groupNameDialog has been added, so callers can poll this in
        // waitFor.
        DialogFragment f = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("groupNameDialog");
        return f == null ? null : f.getDialog();
    }


    /** A user of the stand-in with no groups yet; returns the phone. */
    static String newUser() {
        CloudBackend cloud = AppRun.servers().cloud;
        synchronized (cloud) {
            // Deep copy of the seeded newUser template, so each call adds its own row and the
            // template stays as seeded.
            JsonObject user = cloud.db.getAsJsonObject("newUser").deepCopy();
            user.addProperty("id", cloud.newId());
            // Phone built from the new id: id 1000 gives 10001000, so the phone is 13910001000,
            // different for each id.
            String phone = "139" + (10000000 + user.get("id").getAsLong());
            // The phone also serves as user name and nickname, and MainScreenTest looks for it on
            // screen.
            for (String f : new String[]{"phone", "username", "nickname"}) user.addProperty(f, phone);
            user.addProperty("loginPassword", PW);
            cloud.table("users").add(user);
            return phone;
        }
    }

    static List<JsonObject> devices(String... groupIds) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (AppRun.servers().cloud) {
            for (JsonElement d : AppRun.servers().cloud.table("devices")) {
                JsonElement g = d.getAsJsonObject().get("groupid");
                // Ids are compared as strings, so a numeric groupid matches "20"; devices with a
                // missing or null groupid are skipped.
                if (g != null && !g.isJsonNull() && Arrays.asList(groupIds).contains(g.getAsString())) out.add(d.getAsJsonObject());
            }
        }
        return out;
    }

    static String counts(String... groupIds) {
        int on = 0, all = 0;
        for (JsonObject d : devices(groupIds)) {
            all++;
            // Only onlinestate 1 counts as online; for example, three screens with 1, 0, 1 give
            // 在线2 离线1.
            on += d.get("onlinestate").getAsInt() == 1 ? 1 : 0;
        }
        return "在线" + on + " 离线" + (all - on);
    }

    static String amount(String... groupIds) {
        // Three screens, for example, give 3台.
        return devices(groupIds).size() + "台";
    }

    static View view(Activity a, String text) {
        // Searches only this activity's window; returns null when no view shows the text, which
        // the waits poll for.
        return AppRun.view(a.getWindow().getDecorView(), text);
    }

    /** The list row showing this text. */
    static View row(Activity a, String text) {
        View v = view(a, text);
        // Fails with the texts that are visible, so the message shows what was on screen instead.
        if (v == null) throw new AssertionError("no " + text + " in " + AppRun.visibleTexts(a));
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static List<String> rowTexts(Activity a, String text) {
        return AppRun.visibleTexts(row(a, text));
    }

    /** A tap on the row as a finger gives it: touch down and up over the list. */
    static void touch(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        // The row's left and top are relative to the list, so this is the row's centre in the
        // list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, at the same point, making a short press with no
        // movement.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static Activity waitNext(Activity a) {
        // Peeks rather than takes, so the intent stays queued for AppRun.next.
        AppRun.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return AppRun.next(a);
    }

    /** Waits for the group's row, taps it and returns the screen it opens. */
    static Activity open(Activity a, String name) {
        AppRun.waitFor(() -> view(a, name) != null);
        row(a, name).performClick();
        return waitNext(a);
    }
}
