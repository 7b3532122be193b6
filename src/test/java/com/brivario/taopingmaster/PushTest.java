/*
 * Drives the push path end to end under Robolectric. A login through AppRun asks for
 * CloudPublishMsgService, the test builds and starts that service itself, and then waits until
 * XmppManager's connection is authenticated against the local XMPP server. Separate Smack
 * connections log in as other accounts and send chat stanzas to that session. The tests then check
 * what lands in the greenDAO HMessage table, what DataManager hands to subscribers and which
 * notifications appear. Reconnect and restart timing runs on a TestScheduler installed as RxJava's
 * computation scheduler, and tearDown destroys any service still held and removes that hook.
 */
package com.brivario.taopingmaster;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivario.taopingmaster.activity.MessageCenterActivity;
import com.brivario.taopingmaster.bean.message.HMessage;
import com.brivario.taopingmaster.db.GreenDaoManager;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.brivario.taopingmaster.modules.xmpp.CloudPublishMsgService;
import com.brivario.taopingmaster.modules.xmpp.ProtectorService;
import com.gardetro.mylibrary.modules.chat.XmppManager;
import com.gardetro.mylibrary.modules.data.DataManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The Robolectric application, used to read the services that were started or stopped and to
     * reach the notification manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the service under test. Tests that destroy it themselves set it to null, so
     * tearDown does not destroy it a second time.
     */
    private ServiceController<CloudPublishMsgService> push;

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @After
    public void tearDown() {
        // Destroying the service here keeps its connection and timers from reaching into the next
        // test.
        if (push != null) push.destroy();
        // Removing the hook keeps the next test's computation work on real time rather than on a
        // clock nobody advances.
        RxJavaHooks.setOnComputationScheduler(null);
    }

    /** Logged in from the launcher; the push service StartUp asked for, run, logged in to the stand-in's XMPP server. */
    private void pushService(TestScheduler clock) {
        AppRun.main("13800000001", "123456");
        // The login asks for the service asynchronously, so the test polls with peek, which leaves
        // the intent queued for the get below.
        AppRun.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // The hook goes in before the service is created, so any timer the service schedules on
        // the computation scheduler runs on the given clock. With null, the service keeps real
        // time.
        if (clock != null) RxJavaHooks.setOnComputationScheduler(s -> clock);
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(CloudPublishMsgService.class.getName(), push.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with the logged intent (flags 0, start id 1), the
        // way the system would deliver it.
        this.push = Robolectric.buildService(CloudPublishMsgService.class, push).create().startCommand(0, 1);
        // Nothing can be sent to the app until this login completes, so every test waits here
        // first.
        AppRun.waitFor(() -> XmppManager.getInstance().isAuthenticated());
    }

    /** Another XMPP account on the stand-in (a screen, by its numeric id), sending chat messages to the app's user. */
    private static XMPPTCPConnection sender(String id) throws Exception {
        // Each sender registers its own account (password "pw-" plus the id) before logging in, so
        // the ids must differ between calls in one server lifetime.
        AppRun.servers().xmpp.addUser(id, "pw-" + id);
        // The host and service name match the app's JID domain, and TLS is required, as the server
        // insists on it.
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHost("127.0.0.1").setPort(AppRun.servers().xmppPort).setServiceName("127.0.0.1")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        connection.connect();
        connection.login(id, "pw-" + id);
        return connection;
    }

    /** To the push service's own session (the full JID): sessions other tests left open get nothing. */
    private static void send(XMPPTCPConnection from, String subject, String body) throws Exception {
        // The app's live connection is read from XmppManager so the message can target its exact
        // session.
        XMPPTCPConnection app = ReflectionHelpers.getField(XmppManager.getInstance(), "connection");
        assertEquals(UserPrefs.getInstance().getXmppUsername() + "@127.0.0.1", app.getUser().split("/")[0]);
        // The full JID including the resource is used, so a copy reaches only this session.
        Message message = new Message(app.getUser(), Message.Type.chat);
        message.setSubject(subject);
        message.setBody(body);
        from.sendStanza(message);
    }

    private static List<HMessage> stored() {
        // Reads every stored HMessage row, in the order the DAO returns them.
        return GreenDaoManager.getInstance().getDaoSession().getHMessageDao().loadAll();
    }

    @Test
    public void pushedMessagesAreStoredHandedOnAndNotified() throws Exception {
        pushService(null);
        // the stream, login included, stays out of the device log
        assertTrue(ShadowLog.getLogsForTag("SMACK").isEmpty());
        // The messages arrive on another thread and are collected here, together with the looper
        // each one was delivered on.
        List<HMessage> waiting = new ArrayList<>();
        List<Looper> loopers = new ArrayList<>();
        DataManager.getInstance().request(HMessage.class).subscribe(m -> {
            loopers.add(Looper.myLooper());
            waiting.add(m);
        });
        // Id 7001 becomes the sender id the app records for these messages.
        XMPPTCPConnection screen = sender("7001");
        send(screen, "msg_order", "{\"orderId\":3}");
        // Each send is awaited before the next, so the stored rows and the received list keep send
        // order.
        AppRun.waitFor(() -> waiting.size() == 1);
        send(screen, "taoping_send_check", "{\"username\":\"王老板\"}");
        AppRun.waitFor(() -> waiting.size() == 2);
        screen.disconnect();

        // The second delivery must run on the main looper, which is what lets subscribers touch
        // views.
        assertEquals(Looper.getMainLooper(), loopers.get(1));
        assertEquals(Long.valueOf(7001), waiting.get(1).getSenderid());
        assertEquals("taoping_send_check", waiting.get(1).getMsgtype());
        // Both subjects are stored, while only the second one raises a notification, as the next
        // checks show.
        assertEquals(2, stored().size());
        assertEquals("{\"orderId\":3}", stored().get(0).getMsgcontent());
        assertEquals(Long.valueOf(1), stored().get(0).getTouserid());
        // only the review kinds are notified
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification: the order message stored above produced none.
        assertEquals(1, shown.size());
        assertEquals("云播审核", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("用户[王老板]投放了广告,请审核", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Follows the notification's PendingIntent by starting its saved intent.
        Activity opened = AppRun.start(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertEquals(MessageCenterActivity.class, opened.getClass());
    }

    /** Closes the push connection's socket under it, as a dropped network does. */
    private static Object drop() throws Exception {
        // The object is returned so the caller can tell when XmppManager has replaced it.
        Object connection = ReflectionHelpers.getField(XmppManager.getInstance(), "connection");
        ((Socket) ReflectionHelpers.getField(connection, "socket")).close();
        return connection;
    }

    @Test
    public void droppedConnectionLogsInAgainUntilStopped() throws Exception {
        TestScheduler clock = new TestScheduler();
        pushService(clock);
        // A chat-room manager is made for the first connection, so the later call must not hand
        // back this stale one.
        ReflectionHelpers.callInstanceMethod(XmppManager.getInstance(), "initMultiUserChatManager");
        Object dropped = drop();
        // Waiting for both a different connection object and authentication shows the service
        // built a new connection rather than reusing the closed one.
        AppRun.waitFor(() -> ReflectionHelpers.getField(XmppManager.getInstance(), "connection") != dropped
                && XmppManager.getInstance().isAuthenticated());
        // rooms are made on the new connection
        assertSame(MultiUserChatManager.getInstanceFor((XMPPConnection) ReflectionHelpers.getField(XmppManager.getInstance(), "connection")),
                ReflectionHelpers.callInstanceMethod(XmppManager.getInstance(), "initMultiUserChatManager"));
        XMPPTCPConnection screen = sender("7002");
        // A message after the reconnect is stored with its sender, proving the new session
        // receives stanzas.
        send(screen, "bind_info_resp", "{\"result\":true}");
        AppRun.waitFor(() -> stored().size() == 1);
        screen.disconnect();
        assertEquals(Long.valueOf(7002), stored().get(0).getSenderid());

        // server unreachable: the attempts fail and a retry waits 10 s; the service stops meanwhile
        try (ServerSocket closed = new ServerSocket(0)) {
            // The ServerSocket on port 0 takes a free port and closes at the end of the try block,
            // so nothing listens there and every connect to it is refused.
            ReflectionHelpers.setField(XmppManager.getInstance(), "port", closed.getLocalPort());
        }
        drop();
        // The wait ends once the service's static reconnectDelay reads 20, after failed attempts
        // against the closed port.
        AppRun.waitFor(() -> (Integer) ReflectionHelpers.getStaticField(CloudPublishMsgService.class, "reconnectDelay") == 20);
        // The real port is restored before stopping, so only the stop, not the port, can keep the
        // pending retry from logging in again.
        ReflectionHelpers.setField(XmppManager.getInstance(), "port", AppRun.servers().xmppPort);
        push.destroy();
        // The instance is kept for the last check, because push is cleared so tearDown does not
        // destroy it twice.
        CloudPublishMsgService stopped = push.get();
        push = null;
        // Moves the test clock past the 10 s wait, firing the retry that was scheduled before the
        // stop.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        // Checks the stopped service's connecting flag after the retry has fired.
        assertFalse(ReflectionHelpers.getField(stopped, "connecting"));
    }

    @Test
    public void protectorRestartsThePushServiceUntilItStops() {
        TestScheduler clock = new TestScheduler();
        pushService(clock);
        // Five seconds on the test clock, then an idle of the main looper so work posted there by
        // the timer runs and the protector start is recorded.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Every started service was already taken out of the queue in pushService, so the next one
        // is the protector.
        Intent protector = shadowOf(app).getNextStartedService();
        assertEquals(ProtectorService.class.getName(), protector.getComponent().getClassName());
        // The protector is only created, not sent a start command, and the restart check still
        // happens.
        ServiceController<ProtectorService> guard = Robolectric.buildService(ProtectorService.class, protector).create();
        // Sixty more seconds let the protector's own periodic check fire.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Intent restarted;
        // Drains started services until a push-service start is found. It stops at null if there
        // is none, which the assert catches.
        while ((restarted = shadowOf(app).getNextStartedService()) != null
                && !restarted.getComponent().getClassName().equals(CloudPublishMsgService.class.getName())) ;
        assertNotNull(restarted);
        // logout stops both: neither starts again
        push.destroy();
        push = null;
        // Both services are destroyed, and the started list is then cleared, so any later entry
        // must have come after the stop.
        guard.destroy();
        shadowOf(app).clearStartedServices();
        // Two minutes on the test clock cover more than one period of each timer.
        clock.advanceTimeBy(120, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
