/*
 * Keeps an XMPP connection alive from a started Android service. It configures the shared
 * XmppManager, then connects and logs in on an IO thread whenever it is started, when the network
 * becomes available, or when the connection closes on error. Incoming chat messages are parsed and
 * then, on the main thread, stored, posted to DataManager and passed to NotificationHelper. A
 * failed connect is retried at once, then rescheduled with a delay that grows by 10 seconds per
 * failure up to an hour and resets after a success. The connecting flag makes these triggers drop
 * out instead of starting overlapping attempts, and a periodic check restarts ProtectorService,
 * which in turn restarts this service.
 */
package com.brivario.taopingmaster.modules.xmpp;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.gardetro.mylibrary.gallery.LogUtil;
import com.gardetro.mylibrary.modules.chat.XmppManager;
import com.gardetro.mylibrary.modules.data.DataManager;
import com.brivario.taopingmaster.bean.message.HMessage;
import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.db.GreenDaoManager;
import com.brivario.taopingmaster.modules.eventbus.NotificationHelper;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.RosterListener;

import rx.Notification;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CloudPublishMsgService extends Service {
    public static final String TAG="lwl";
    /**
     * Static, so the backoff is shared by every instance in the process and survives the service
     * being recreated. scheduleReconnect raises it and a successful connect resets it.
     */
    private static int reconnectDelay=10; //10s
    /**
     * Set when connect starts an attempt and cleared when that attempt's final result arrives.
     * While it is set, further calls to connect from the receiver, the connection listener,
     * onStartCommand or the reconnect timer return at once.
     */
    private  boolean connecting=false;
    private XmppManager  xmppManager;
    private ConnectivityManager connectivityManager;
    /**
     * Holds the running connect attempt. reconnectSubscription holds only the most recently
     * scheduled retry timer.
     */
    private Subscription subscription;
    private Subscription protectorSubscription;
    private Subscription reconnectSubscription;

    private BroadcastReceiver networkReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                connectivityManager= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
                // Losing the network does nothing here. Only an available active network triggers
                // connect, which itself skips the call when already connected or connecting.
                if(networkInfo!=null&&networkInfo.isAvailable()){
                    CloudPublishMsgService.this.connect();
                }
            }
        }
    };
    private ChatMessageListener chatListener =new ChatMessageListener() {
        @Override
        public void processMessage(Chat chat, Message message) {
            // 收到的消息存库，交给等待的界面和通知（主线程）
            HMessage hMessage = HMessage.parse(message);
            // When parse returns null, the message is dropped without being stored or announced.
            if (hMessage == null) {
                return;
            }
            Observable.just(hMessage).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HMessage>() {
                @Override
                public void call(HMessage hMessage) {
                    // The insert runs first, so the message is already in the database when
                    // DataManager subscribers and the notification helper receive it.
                    GreenDaoManager.getInstance().getDaoSession().getHMessageDao().insert(hMessage);
                    DataManager.getInstance().post(hMessage);
                    NotificationHelper.getInstance().onMessage(hMessage);
                }
            });
        }
    };

    private RosterListener rosterListener=new RosterListener() {
        @Override
        public void entriesAdded(Collection<String> addresses) {
            LogUtil.debug("entriesAdded:"+addresses);
            for (String addr : addresses) {
                onEntryAdded(addr);
            }
        }

        @Override
        public void entriesUpdated(Collection<String> addresses) {
            LogUtil.debug("entriesUpdated:"+addresses);
        }

        @Override
        public void entriesDeleted(Collection<String> addresses) {
            LogUtil.debug("entriesDeleted:"+addresses);
        }

        @Override
        public void presenceChanged(Presence presence) {
            LogUtil.debug(String.format("presenceChanged:%s(%s) %s", presence.getFrom(), presence.getStatus(), presence.getType().toString()));
        }

        private void onEntryAdded(String from) {
        }
    };
    private ConnectionListener connectionListener=new ConnectionListener() {
        @Override
        public void connected(XMPPConnection connection) {
            LogUtil.debug("connected");
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            LogUtil.debug("authenticated");
        }

        @Override
        public void connectionClosed() {
            // A normal close is only logged. Only connectionClosedOnError below calls connect
            // again.
            LogUtil.error("connectionClosed");
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            LogUtil.error("connectionClosedOnError:"+e.toString());
            //重新连接
            CloudPublishMsgService.this.connect();
        }

        @Override
        public void reconnectionSuccessful() {
            LogUtil.debug("reconnectionSuccessful");
        }

        @Override
        public void reconnectingIn(int seconds) {
            LogUtil.debug("reconnectingIn");
        }

        @Override
        public void reconnectionFailed(Exception e) {

            LogUtil.error("reconnectionFailed:"+e.toString());
        }
    };
    public static Intent createIntent(Context context, String userName,String password){

        // The returned intent carries no extras. The credentials travel only through UserPrefs,
        // and the login step reads them back from there, so they must be saved before the service
        // connects.
        UserPrefs.getInstance().saveXmppCredentials(userName,password);
        return new Intent(context, CloudPublishMsgService.class);
    }

    @Override
    public void onCreate() {
        xmppManager=XmppManager.getInstance();
        // A new random resource is chosen each time the service is created, so each instance logs
        // in under the same account with a distinct resource.
        String resource= UUID.randomUUID().toString();
        xmppManager.configure(AppConfig.ServerConfig.ChatServer.host, resource, AppConfig.ServerConfig.ChatServer.getCloudDomain(),AppConfig.ServerConfig.ChatServer.port);
        // Listeners are attached before any connect, and disconnect detaches them again.
        xmppManager.addChatListener(chatListener);
        xmppManager.addRosterListener(rosterListener);
        xmppManager.setConnectionListener(connectionListener);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver,intentFilter);
        // Starts the ProtectorService watchdog. onDestroy relies on this always assigning
        // protectorSubscription.
        startProtector();
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        // Disconnecting and unregistering the receiver come before the subscriptions are
        // cancelled, so network changes can no longer start a new attempt while the service shuts
        // down.
        disconnect();
        unregisterReceiver(networkReceiver);
        if(subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        protectorSubscription.unsubscribe();
        if(reconnectSubscription!=null){
            reconnectSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command, including restarts issued by ProtectorService, asks for a
        // connection. connect ignores the request when already connected or when an attempt is
        // running.
        connect();
        return super.onStartCommand(intent, flags, startId);
    }

    private void connect(){
        if(connecting){return;}
        if(xmppManager!=null&&!xmppManager.isConnected()){
            connecting=true;
            // doOnEach sits after the retry inside createConnectObservable, so it sees only the
            // final outcome. For example, if attempts 1 and 2 throw and attempt 3 succeeds,
            // connecting stays true through all three and is cleared by the third attempt's
            // onNext. subscribeOn moves the blocking network work to the IO scheduler, and connect
            // returns immediately.
            subscription=createConnectObservable().doOnEach(new Action1<Notification<? super Boolean>>() {
                @Override
                public void call(Notification<? super Boolean> notification) {
                    connecting=false;
                }
            }).subscribeOn(Schedulers.io()).subscribe(new ConnectSubscriber());
        }
    }
    private void disconnect(){
        if(xmppManager!=null){
            xmppManager.disconnect();
            xmppManager.removeChatListener(chatListener);
            xmppManager.removeRosterListener(rosterListener);
            xmppManager.setConnectionListener(null);
        }
    }
    private Observable<Boolean> createConnectObservable(){
        // retry(4) resubscribes up to four times, with no pause, after an error, so one call makes
        // at most five attempts. Each attempt runs connectAndNotify again.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                connectAndNotify(subscriber);
            }
            private void connectAndNotify(Subscriber<? super Boolean> subscriber){
                try {
                    // Each step is skipped when it has already been done, so an attempt performs
                    // only the connect or login work that is still missing.
                    if(!xmppManager.isConnected()){
                        xmppManager.connect();
                    }
                    if(!xmppManager.isAuthenticated()){
                        // Uses the credentials that createIntent stored in UserPrefs.
                        xmppManager.login(UserPrefs.getInstance().getXmppUsername(),UserPrefs.getInstance().getXmppPassword());

                    }
                    // ConnectSubscriber treats onCompleted as success, so this pair signals a
                    // connected and logged-in session.
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Dropping the failed connection makes the next retry start again from connect
                    // rather than logging in on the same connection.
                    if(xmppManager.isConnected()){
                        xmppManager.disconnect();
                    }
                    subscriber.onError(e);
                }
            }
        }).retry(4);
    }
    private void scheduleReconnect(){
        // delaySubscription emits after reconnectDelay seconds on RxJava's computation scheduler,
        // then calls connect, which rechecks the connecting flag and the connection state.
        reconnectSubscription=Observable.just("reconnect").delaySubscription(reconnectDelay, TimeUnit.SECONDS).subscribe(new Action1<String>() {
            @Override
            public void call(String message) {
                onReconnect(message);
            }
            private void onReconnect(String message){
                CloudPublishMsgService.this.connect();
            }
        });
        // The delay is raised after the timer is scheduled. Successive failures therefore wait 10,
        // 20, 30 seconds and so on, and once the delay reaches 3600 it stops growing.
        if(reconnectDelay<60*60){
            reconnectDelay+=10;
        }
    }
    private void resetReconnectDelay(){
        reconnectDelay=10;
    }
    /**
     * Reached only after the retries inside createConnectObservable are used up or the login
     * succeeds. Success resets the backoff and failure schedules a delayed retry.
     */
    private class ConnectSubscriber extends Subscriber{
        @Override
        public void onNext(Object boolValue) {
           handleResult((Boolean)boolValue);
        }
        private void handleResult(Boolean isSuccess){

        }
        @Override
        public void onCompleted() {
            LogUtil.debug("lwl", "xmpp, 连接成功");
            resetReconnectDelay();
        }

        @Override
        public void onError(Throwable e) {
            // The logged delay is the one scheduleReconnect is about to use, because the increase
            // happens only after the timer is scheduled.
            LogUtil.error(String.format("连接异常:%s，%d秒后重新连接",e.toString(),reconnectDelay));
            scheduleReconnect();
        }

    }
    // Periodically restarts ProtectorService if it is no longer running
    private void startProtector(){
        // The first check runs 5 seconds after onCreate and then every 60 seconds. Checks run on
        // the main thread, and errors or completion are ignored.
        protectorSubscription = Observable.interval(5, 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        checkProtector((Long) o);
                    }
                    private void checkProtector(Long tick){
                        boolean isRunning=false;
                        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
                        for(ActivityManager.RunningServiceInfo info : serviceList){
                            // Matches by fully qualified class name across every running service
                            // the platform reports.
                            if(ProtectorService.class.getName().equals(info.service.getClassName())) {
                                isRunning = true;
                            }
                        }
                        if(!isRunning){
                            LogUtil.debug("lwl","ProtectorService没有运行，启动该后台");
                            Intent protectorIntent = new Intent(CloudPublishMsgService.this, ProtectorService.class);
                            startService(protectorIntent);
                        }
                    }
                });
    }
}
