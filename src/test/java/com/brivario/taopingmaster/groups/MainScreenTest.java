/*
 * Robolectric tests for MainActivity: its tabs, the two-press back exit, the toLogin intent, and
 * the devices tab's header and rows. Expected values come from the server's tables, read through
 * CloudBackend and the helpers imported from DeviceGroupsTest. The tabs test edits those tables
 * under the backend's lock after the first loads, so only a tab refresh can show the change.
 */
package com.brivario.taopingmaster.groups;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.brivario.taopingmaster.AppRun;
import com.brivario.taopingmaster.MainActivity;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.WalletTest;
import com.brivario.taopingmaster.activity.LoginPhoneActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import rx.Subscription;

import standin.CloudBackend;

import static com.brivario.taopingmaster.groups.DeviceGroupsTest.amount;
import static com.brivario.taopingmaster.groups.DeviceGroupsTest.row;
import static com.brivario.taopingmaster.AppRun.text;
import static com.brivario.taopingmaster.groups.DeviceGroupsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.servers();
    }

    @Test
    public void tabsSwitchAndRefreshThePageAndTwoBacksClose() {
        String phone = DeviceGroupsTest.newUser();
        MainActivity main = AppRun.main(phone, DeviceGroupsTest.PW);
        // The phone is also the nickname, so seeing it means the 我的 page has shown its first
        // answer.
        AppRun.waitFor(() -> AppRun.visibleTexts(main).containsAll(Arrays.asList("暂无终端", phone)));
        ViewPager pager = main.findViewById(R.id.vp_main);
        ViewGroup tabs = main.findViewById(R.id.jptabbar);
        // the 我的 page's first load answered and shown, so only the tab's refresh can bring the change
        Subscription firstLoad = ReflectionHelpers.getField(WalletTest.mine(main), "subscription");
        AppRun.waitFor(firstLoad::isUnsubscribed);
        CloudBackend cloud = AppRun.servers().cloud;
        synchronized (cloud) {
            // Renames the user and adds a group they own with no pid, for the two tab refreshes to
            // pick up.
            JsonObject user = cloud.find("users", "phone", phone);
            user.addProperty("nickname", "新店主");
            JsonObject group = new JsonObject();
            group.addProperty("id", cloud.newId());
            group.add("ownerid", user.get("id"));
            group.addProperty("groupname", "后开的店");
            cloud.table("groups").add(group);
        }
        // Clicking tab 1 switches the pager at once. Its refresh fetches the new nickname, while
        // the devices page keeps 暂无终端 until its own tab is clicked.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        AppRun.waitFor(() -> view(main, "新店主") != null);
        assertTrue(AppRun.visibleTexts(main).contains("暂无终端"));
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        AppRun.waitFor(() -> view(main, "后开的店") != null);

        // The first back press only warns with a toast; the second finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出示例应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void toLoginIntentOpensPhoneLogin() {
        MainActivity main = AppRun.main("13800000001", "123456");
        // A new intent without toAction leaves the activity running; with toAction toLogin it
        // finishes and starts LoginPhoneActivity.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent(main, MainActivity.class));
        assertFalse(main.isFinishing());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
                .callActivityOnNewIntent(main, new Intent(main, MainActivity.class).putExtra("toAction", "toLogin"));
        assertTrue(main.isFinishing());
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void devicesTabCountsAndGroups() {
        MainActivity main = AppRun.main("13800000001", "123456");
        AppRun.waitFor(() -> view(main, "加盟店") != null && text(main, R.id.tv_fm_devgroup_devnum).startsWith("在线"));
        // The header totals every group holding user 1's screens, as listed by mine(); their order
        // doesn't matter, since devices() only checks membership.
        assertEquals(DeviceGroupsTest.counts(mine()), text(main, R.id.tv_fm_devgroup_devnum));
        assertEquals(Arrays.asList("总部", amount("10", "11", "12")), AppRun.visibleTexts(row(main, "总部")));
        assertEquals(Arrays.asList("连锁门店", amount("20")), AppRun.visibleTexts(row(main, "连锁门店")));
        // The 加盟店 row carries an extra 权限 badge text.
        assertEquals(Arrays.asList("加盟店", amount("30"), "权限"), AppRun.visibleTexts(row(main, "加盟店")));
    }

    /** The ids of the groups holding user 1's screens. */
    static String[] mine() {
        // A set, so a group holding several screens is listed once.
        java.util.Set<String> ids = new java.util.HashSet<>();
        synchronized (AppRun.servers().cloud) {
            for (com.google.gson.JsonElement d : AppRun.servers().cloud.table("devices")) {
                JsonObject device = d.getAsJsonObject();
                // Keeps devices whose managerid is 1 and that have a groupid field.
                if (device.get("managerid").getAsLong() == 1 && device.has("groupid")) ids.add(device.get("groupid").getAsString());
            }
        }
        return ids.toArray(new String[0]);
    }
}
