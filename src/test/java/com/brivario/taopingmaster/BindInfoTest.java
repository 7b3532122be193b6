/*
 * Exercises DeviceBindInfoActivity, the form that names a scanned screen, gives it an address and
 * a group, and binds it over XMPP. Screen logs into the XMPP server as the device, collects what
 * the app sends and replies. Each test fills the form, through the UI or with filledBindInfo.
 * pushService then starts CloudPublishMsgService until XmppManager is authenticated, and tapping
 * finish sends the bind_info message. In the tests the screen answers, stays silent while the
 * server record changes, or refuses. TestScheduler drives polling and timeouts, and tearDown
 * undoes the hooks, the connection and the bindings of devices 201 to 203.
 */
package com.brivario.taopingmaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivario.taopingmaster.activity.DeviceBindInfoActivity;
import com.brivario.taopingmaster.activity.SelectAddressActivity;
import com.brivario.taopingmaster.activity.SelectDeviceGroupActivity;
import com.brivario.taopingmaster.bean.area.BDAddressInfo;
import com.brivario.taopingmaster.bean.device.DeviceBind;
import com.brivario.taopingmaster.bean.device.DeviceGroup;
import com.brivario.taopingmaster.bean.oper.OnSelectedDevGroup;
import com.brivario.taopingmaster.modules.xmpp.CloudPublishMsgService;
import com.gardetro.mylibrary.modules.chat.XmppManager;
import com.gardetro.mylibrary.modules.data.DataManager;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a scanned screen: name, address and group, then the bind over XMPP; the run plays the screen. */
@RunWith(RobolectricTestRunner.class)
public class BindInfoTest {
    /**
     * Null when a test fails before creating its Screen, hence the null check in tearDown.
     */
    private Screen screen;

    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.servers();
        AddressSearchTest.placePhone();
    }

    @After
    public void tearDown() {
        // Removes the TestScheduler hook so later tests get the normal computation scheduler.
        RxJavaHooks.reset();
        if (screen != null) screen.connection.disconnect();
        // The screens go back to unbound, so that the other areas' counts of the user's screens stay as seeded.
        standin.CloudBackend cloud = AppRun.servers().cloud;
        // Covers the three ids the tests log in as: 201, 202 and 203.
        for (int id = 201; id <= 203; id++) {
            JsonObject device = cloud.find("devices", "id", id);
            // A bound screen has been moved to devices and goes back to unboundScreens first. A
            // screen the app never bound is only found below.
            if (device != null) {
                cloud.table("devices").remove(device);
                cloud.table("unboundScreens").add(device);
            }
            device = cloud.find("unboundScreens", "id", id);
            // Clears what binding or pollingFindsTheServerRecord set: the group and the managerid.
            device.remove("groupid");
            device.add("managerid", JsonNull.INSTANCE);
        }
    }

    @Test
    public void bindsWhenTheScreenAnswers() throws Exception {
        // The Screen logs in before the form opens, so its listener is ready when bind_info
        // arrives.
        screen = new Screen(201, "scr-201");
        DeviceBindInfoActivity bindInfo = AddressSearchTest.bindInfo("SCR-1");
        pushService();
        // The finish checks run in order, one toast at a time: a missing name ("请输入终端名称"), then a
        // missing address, then a missing group.
        AppRun.tap(bindInfo.findViewById(R.id.tv_device_bindinfo_finish));
        assertEquals("请输入终端名称", ShadowToast.getTextOfLatestToast());
        ((EditText) bindInfo.findViewById(R.id.et_device_bindinfo_name)).setText("门口屏");
        AppRun.tap(bindInfo.findViewById(R.id.tv_device_bindinfo_finish));
        assertEquals("请选择终端地址", ShadowToast.getTextOfLatestToast());

        SelectAddressActivity select = AddressSearchTest.selectAddress(bindInfo);
        AppRun.waitFor(() -> select.findViewById(R.id.tv_select_address_save).isShown());
        AppRun.tap(select.findViewById(R.id.tv_select_address_save));
        AddressSearchTest.giveBack(bindInfo, select);
        AppRun.tap(bindInfo.findViewById(R.id.tv_device_bindinfo_finish));
        assertEquals("请选择点位", ShadowToast.getTextOfLatestToast());

        AppRun.tap(bindInfo.findViewById(R.id.tv_device_bindinfo_devgroup));
        SelectDeviceGroupActivity root = (SelectDeviceGroupActivity) AppRun.next(bindInfo);
        tapGroup(root, "总部");
        // The second level opens only after the first list loads and "总部" is tapped, so the test
        // waits for the started activity before taking it.
        AppRun.waitFor(() -> shadowOf(root).peekNextStartedActivity() != null);
        SelectDeviceGroupActivity level = (SelectDeviceGroupActivity) AppRun.next(root);
        tapGroup(level, "一楼大厅");
        // Confirm becomes enabled only once a group is picked.
        AppRun.waitFor(() -> level.findViewById(R.id.tv_seldevgroup_confirm).isEnabled());
        AppRun.tap(level.findViewById(R.id.tv_seldevgroup_confirm));
        assertEquals("一楼大厅", ((TextView) bindInfo.findViewById(R.id.tv_device_bindinfo_devgroup)).getText().toString());

        AppRun.tap(bindInfo.findViewById(R.id.tv_device_bindinfo_finish));
        Message bind = screen.next();
        assertEquals("bind_info", bind.getSubject());
        JSONObject content = new JSONObject(bind.getBody());
        assertEquals("SCR-1", content.getString("uniqueId"));
        // The logged-in user's id, which also appears as managerid below.
        assertEquals("1", content.getString("userId"));
        assertEquals("门口屏", content.getString("deviceName"));
        screen.answer("bind_info_resp", "{\"result\":true}");
        AppRun.waitFor(bindInfo::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject device = AppRun.servers().cloud.find("devices", "id", 201);
        // The group picked through the UI ends up as groupid 11, the same id filledBindInfo posts
        // for "一楼大厅".
        assertEquals(11, device.get("groupid").getAsInt());
        assertEquals(1, device.get("managerid").getAsInt());
    }

    @Test
    public void pollingFindsTheServerRecord() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Polling and timeouts on the computation scheduler move only when the clock is advanced.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        screen = new Screen(202, "scr-202");
        DeviceBindInfoActivity bindInfo = filledBindInfo("SCR-2");
        AppRun.tap(bindInfo.findViewById(R.id.tv_device_bindinfo_finish));
        assertNotNull(screen.next());
        // The screen says nothing back but records the bind on the server, as it does when it takes a bind.
        AppRun.servers().cloud.find("unboundScreens", "id", 202).addProperty("managerid", 1);
        // The test expects at least one poll within these 6 seconds to find the record and
        // complete the bind.
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        AppRun.waitFor(bindInfo::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(11, AppRun.servers().cloud.find("devices", "id", 202).get("groupid").getAsInt());
    }

    @Test
    public void silenceRefusalAndUnknownScreen() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        screen = new Screen(203, "scr-203");
        DeviceBindInfoActivity bindInfo = filledBindInfo("SCR-3");
        AppRun.tap(bindInfo.findViewById(R.id.tv_device_bindinfo_finish));
        assertNotNull(screen.next());
        // 30 seconds of silence lead to the "终端未响应" toast.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        AppRun.waitFor(() -> "终端未响应".equals(ShadowToast.getTextOfLatestToast()));

        AppRun.tap(bindInfo.findViewById(R.id.tv_device_bindinfo_finish));
        assertNotNull(screen.next());
        // A refusal's note is shown as the toast.
        screen.answer("bind_info_resp", "{\"result\":false,\"note\":\"终端已被其他账号绑定\"}");
        AppRun.waitFor(() -> "终端已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()));
        // Another 30 seconds pass without the timeout toast replacing the refusal, so the refusal
        // ended the wait.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("终端已被其他账号绑定", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.servers().cloud.find("devices", "id", 203) == null);

        // No Screen exists for SCR-404, and the app reports it unregistered ("终端没有注册") without a
        // message being read.
        DeviceBindInfoActivity unknown = filledBindInfo("SCR-404");
        AppRun.tap(unknown.findViewById(R.id.tv_device_bindinfo_finish));
        AppRun.waitFor(() -> "终端没有注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The bind screen for a scanned screen, with a name, the picker's address and the group picked. */
    static DeviceBindInfoActivity filledBindInfo(String uniqueId) {
        // Logs in as the user whose id is 1.
        AppRun.loggedIn("13800000001", "123456");
        DeviceBind scanned = new DeviceBind();
        scanned.setUniqueId(uniqueId);
        scanned.setStatus(1);
        // Opens the form directly with a scanned DeviceBind, skipping the scan screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceBindInfoActivity.class).putExtra("deviceBind", scanned);
        DeviceBindInfoActivity bindInfo = (DeviceBindInfoActivity) AppRun.start(intent);
        pushService();
        ((EditText) bindInfo.findViewById(R.id.et_device_bindinfo_name)).setText("门口屏");
        // Tapping the address starts the picker. The test answers that started activity with a
        // BDAddressInfo instead of running the picker.
        AppRun.tap(bindInfo.findViewById(R.id.tv_device_bindinfo_address));
        BDAddressInfo address = new BDAddressInfo();
        address.setAddress("科苑路1号");
        shadowOf(bindInfo).receiveResult(shadowOf(bindInfo).getNextStartedActivity(), Activity.RESULT_OK,
                AppRun.parcelled(new Intent().putExtra("bdAddressInfo", address)));
        DeviceGroup group = new DeviceGroup();
        group.setId(11L);
        group.setGroupname("一楼大厅");
        // Posts the group selection on DataManager in place of the group picker.
        DataManager.getInstance().post(new OnSelectedDevGroup(group, false));
        return bindInfo;
    }

    /** The push service the bind screen starts, run as the system runs it, until it is logged in. */
    static void pushService() {
        // A one-slot array, because the lambda can only capture effectively final locals.
        Intent[] push = new Intent[1];
        AppRun.waitFor(() -> {
            // getNextStartedService removes each entry it returns. Services other than
            // CloudPublishMsgService are skipped and dropped from the queue.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && started.getComponent().getClassName().equals(CloudPublishMsgService.class.getName())) push[0] = started;
            return push[0] != null;
        });
        // Started only when not yet authenticated. silenceRefusalAndUnknownScreen calls
        // filledBindInfo twice, and the second call reuses the login.
        if (!XmppManager.getInstance().isAuthenticated()) Robolectric.buildService(CloudPublishMsgService.class, push[0]).create().startCommand(0, 1);
        AppRun.waitFor(() -> XmppManager.getInstance().isAuthenticated());
    }

    static void tapGroup(Activity picker, String name) {
        RecyclerView list = picker.findViewById(R.id.rv_seldevgroup);
        // Waits for the rows to load. Every visible row whose texts contain name is then tapped.
        AppRun.waitFor(() -> AppRun.visibleTexts(list).contains(name));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.visibleTexts(row).contains(name)) AppRun.tap(row);
        }
    }

    /** The new screen on the far end of XMPP: logged in as its id, it reads what the app sends and answers it. */
    static class Screen {
        final XMPPTCPConnection connection;
        /**
         * Filled from Smack's listener thread and read by the test thread.
         */
        final BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        /**
         * Volatile because the listener thread writes it and answer reads it. answer needs at
         * least one message first, or chat is still null.
         */
        volatile Chat chat;

        Screen(long id, String password) throws Exception {
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setServiceName("127.0.0.1").setHost("127.0.0.1").setPort(AppRun.servers().xmppPort)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                    .setUsernameAndPassword(String.valueOf(id), password).build());
            connection.connect().login();
            // Each new chat gets a listener that queues its messages. The last chat heard from is
            // the one answer replies on.
            ChatManager.getInstanceFor(connection).addChatListener((chat, local) -> chat.addMessageListener((c, m) -> {
                this.chat = c;
                inbox.add(m);
            }));
        }

        Message next() throws Exception {
            AppRun.waitFor(() -> !inbox.isEmpty());
            // The wait leaves a message in the queue, so take returns at once.
            return inbox.take();
        }

        void answer(String subject, String body) throws Exception {
            Message message = new Message();
            message.setSubject(subject);
            message.setBody(body);
            chat.sendMessage(message);
        }
    }
}
