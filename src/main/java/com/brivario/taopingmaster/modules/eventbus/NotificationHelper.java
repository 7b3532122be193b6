/*
 * Turns pushed review messages into system notifications and starts the push service. onMessage
 * looks up a title for the message type and returns early when there is none. It then parses the
 * payload into the matching review class and passes its text to showNotification, which uses a
 * channel-based builder on Android O and later and a shared compat builder before that.
 * startPushService starts CloudPublishMsgService with stored XMPP credentials, first registering
 * and saving new ones when none are stored.
 */
package com.brivario.taopingmaster.modules.eventbus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.brivario.taopingmaster.MyApplication;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.MessageCenterActivity;
import com.brivario.taopingmaster.bean.message.HMessage;
import com.brivario.taopingmaster.bean.message.receive.HMessageType;
import com.brivario.taopingmaster.bean.message.receive.MsgReviewProgram;
import com.brivario.taopingmaster.bean.message.receive.MsgReviewTaoPing;
import com.brivario.taopingmaster.bean.user.User;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.brivario.taopingmaster.modules.xmpp.CloudPublishMsgService;

import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {

    public static final String ACTION_NOTIFICATION_DELETE = "com.brivario.taopingmaster.notification.delete";


    /**
     * Created on the first getInstance call and shared afterwards; the manager, builder and title
     * map inside it are also created lazily on first use.
     */
    private static NotificationHelper instance;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Map<String, String> tagNames;
    private Notification notification;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Only these three push types get a title, so only they produce notifications; both programme
     * review types share one title.
     */
    private void initTagNames() {
        tagNames = new HashMap<>();
        tagNames.put(MessageActions.PushMessages.SCREEN_SEND_CHECK, "云播审核");
        tagNames.put(MessageActions.PushMessages.PROGRAMME_SEND_CHECK, "发布审核");
        tagNames.put(MessageActions.PushMessages.PROGRAMME_UPDATE_SEND_CHECK, "发布审核");
    }

    /**
     * 1.判断tag是否需要通知，2.获取Notification title
     */
    private String getTagName(String tag) {
        if (tagNames == null) {
            initTagNames();
        }

        if (tagNames.containsKey(tag)) {
            return tagNames.get(tag);
        }

        // A null result is how onMessage knows to skip the message.
        return null;
    }

    /**
     * 生成通知（Android O 以下）
     *
     * @param title       标题
     * @param text        文本
     */
    private Notification buildNotification(String title, String text, int hId, Intent intent, long time) {
        // The builder is made once and reused. Auto-cancel, icon and delete intent are set only on
        // that first call, so the delete intent keeps the request code of the first hId. Each
        // later call replaces the content intent, time, ticker, title and text.
        if (builder == null) {
            builder = new NotificationCompat.Builder(MyApplication.getAppContext());
            // 点击消失
            builder.setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDeleteIntent(PendingIntent.getBroadcast(
                            MyApplication.getAppContext(),
                            hId,
                            new Intent(NotificationHelper.ACTION_NOTIFICATION_DELETE),
                            0));
        }

        // 点击Intent处理
        builder.setContentIntent(
                PendingIntent.getActivity(
                        MyApplication.getAppContext(), hId,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setWhen(time)
                .setTicker(title)
                .setContentTitle(title)     // 标题
                .setContentText(text);

        return builder.build();
    }

    /**
     * 构造通知（Android O 及以上，使用通知渠道）
     */
    private Notification buildChannelNotification(String title, String text,
                                                  String channelName, int hId, Intent intent, long time) {
        // Below Android O this returns null; showNotification calls it only on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Each notification id gets its own channel; for example id 12345 uses
            // "ygd_channel_12345". The channel is named after the message type passed in as
            // channelName.
            String channelId = "ygd_channel_" + hId;

            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);

            Notification.Builder builder = new Notification.Builder(
                    MyApplication.getAppContext(), channelId);
            // 点击消失
            builder.setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDeleteIntent(PendingIntent.getBroadcast(
                            MyApplication.getAppContext(),
                            hId,
                            new Intent(NotificationHelper.ACTION_NOTIFICATION_DELETE),
                            0));


            // 点击Intent处理
            builder.setContentIntent(
                    PendingIntent.getActivity(
                            MyApplication.getAppContext(),
                            hId,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT))
                    .setWhen(time)
                    .setTicker(title)
                    .setContentTitle(title == null ? "" : title)     // 标题
                    .setContentText(text == null ? "" : text);

            return builder.build();
        }
        return null;
    }

    /**
     * 展示通知
     */
    private void showNotification(String title, String text,
                                  String tag, int hId, Intent intent, long when) {

        // The manager is fetched here before either builder runs, because buildChannelNotification
        // needs it to create the channel.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) MyApplication.getAppContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = buildChannelNotification(title,
                    text, tag, hId, intent, when);
        } else {
            notification = buildNotification(title, text, hId, intent, when);
        }
        // Adds the default sound on top of whatever defaults the builder already set.
        notification.defaults |= Notification.DEFAULT_SOUND;   // 默认声音
        Log.d("lwl", "newMessage, showNotify   tag=" + tag + ", hId=" + hId);
        // The message type is the tag and the time-based value is the id, so messages a
        // millisecond apart get different pairs and show as separate entries.
        notificationManager.notify(tag, hId, notification);
    }

    public void startPushService(Context context){
        String userid = UserPrefs.getInstance().getXmppUsername();
        String password = UserPrefs.getInstance().getXmppPassword();
        // Stored credentials are used directly. Otherwise the server registers a new XMPP account,
        // and the result is saved before the service starts, so later calls skip registration.
        if(userid != null && password != null){
            context.startService(CloudPublishMsgService.createIntent(context, userid, password));
        }else{
            ApiClient.create(UserApi.class).registerXmpp()
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new NetworkSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleUser((User) o);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        public void handleUser(User user) {
                            // A null user carries no credentials, so the service is not started.
                            if (user == null) return;
                            UserPrefs.getInstance().saveXmppCredentials(user.getUserid(), user.getPassword());

                            context.startService(CloudPublishMsgService.createIntent(context, user.getUserid(), user.getPassword()));
                        }
                    });
        }
    }

    public void onMessage(HMessage message) {
        String title = getTagName(message.getMsgtype());
        if (title == null) {
            return;
        }
        // The screen-review type is read as MsgReviewTaoPing and both programme review types as
        // MsgReviewProgram; getMsgNotifyCon on the result supplies the notification text.
        HMessageType type = MessageActions.PushMessages.SCREEN_SEND_CHECK.equals(message.getMsgtype()) ? message.getTypeMessage(MsgReviewTaoPing.class) : message.getTypeMessage(MsgReviewProgram.class);
        // FLAG_ACTIVITY_NEW_TASK is added because the intent is built on the application context
        // rather than an activity.
        Intent intent = new Intent(MyApplication.getAppContext(), MessageCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        long when = System.currentTimeMillis();
        // The (int) cast keeps only the low 32 bits of the millisecond time, so the id can be
        // negative. The same value is also the request code for the pending intents, which gives
        // each notification its own.
        showNotification(title, type.getMsgNotifyCon(), message.getMsgtype(), (int) when, intent, when);
    }

}
