/*
 * Wraps one Smack XMPP connection behind a shared instance. configure stores the server settings,
 * connect opens a TCP connection that requires TLS, and login authenticates and then binds that
 * connection's roster, chat and delivery-receipt managers. Callers register roster, chat-message,
 * receipt and connection listeners here; fixed dispatcher objects are registered with Smack and
 * pass each event to whatever listeners the sets hold at that moment. A user name becomes an
 * address by appending "@" and the configured service name, and a room name becomes one by
 * appending "@conference." and that name. disconnect drops the connection and the manager
 * references, so later roster and send calls throw or report nothing until the next connect and
 * login.
 */
package com.gardetro.mylibrary.modules.chat;

import android.text.TextUtils;
import android.util.Log;

import com.gardetro.mylibrary.gallery.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.InvitationRejectionListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

import rx.Observable;
import rx.Subscriber;

public class XmppManager {

    /**
     * 聊天信息类型
     */
    public static final String CHAT_TYPE = "chatType";
    /**
     * This key and CHAT_TYPE are passed as the language argument of Message.addSubject in
     * sendChatMessage. The chat host and chat type therefore travel as extra subject elements
     * tagged with these strings, not in the body.
     */
    public static final String CHAT_HOST = "chatHost";

    private static final String LOG_TAG = "XmppManager";
    /**
     * Created by getInstance on first use. Every caller then shares its connection, managers and
     * listener sets.
     */
    private static XmppManager instance = null;

    /**
     * Milliseconds given to the builder's setConnectTimeout, which bounds how long connect waits
     * for the server.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    /**
     * Replaced by a new object on each connect made while not connected, and set to null by
     * disconnect. Every manager below is taken from it.
     */
    private AbstractXMPPConnection connection;
    /**
     * Set only through initRoster, which login and addFriend call, and cleared by disconnect.
     * Roster queries treat null as not connected.
     */
    private Roster roster;
    /**
     * Null until a successful login and after disconnect. sendChatMessage refuses to send while it
     * is null.
     */
    private ChatManager chatManager;
    /**
     * Set only when createRoom runs, not at login.
     */
    private MultiUserChatManager multiUserChatManager;
    private DeliveryReceiptManager receiptManager;

    /**
     * Stored by configure. serviceName also supplies the domain part of every user, room and
     * search address built here.
     */
    private String host, resource, serviceName;
    private int port;
    private ConnectionListener connectionListener;

    /**
     * These are HashSets, so registering the same listener object twice stores it once, and the
     * order in which listeners are called is not defined.
     */
    private final Collection<RosterListener> rosterListeners = new HashSet<>();
    private final Collection<ChatMessageListener> chatListeners = new HashSet<>();
    private final Collection<ReceiptReceivedListener> receiptListeners = new HashSet<>();

    /**
     * Added to the chat manager in initChatManager. Every chat Smack creates, whether
     * sendChatMessage opened it or a peer's message did, gets its own forwarder to chatListeners.
     */
    private ChatManagerListener chatManagerListener = new ChatManagerListener() {
        @Override
        public void chatCreated(Chat chat, boolean createdLocally) {
            chat.addMessageListener(new ChatMessageListener() {

                @Override
                public void processMessage(Chat chat, Message message) {
                    // The set is read each time a message arrives, so listeners added after the
                    // chat was created still receive its messages.
                    if (chatListeners != null && chatListeners.size() > 0) {
                        for (ChatMessageListener listener : chatListeners) {
                            listener.processMessage(chat, message);
                        }
                    }
                }

            });
        }
    };

    /**
     * Registered on the roster in initRoster and removed in disconnect. It relays all four roster
     * callbacks unchanged to rosterListeners.
     */
    private RosterListener rosterListener = new RosterListener() {

        @Override
        public void entriesAdded(Collection<String> addresses) {
            if (rosterListeners != null && rosterListeners.size() > 0) {
                for (RosterListener listener : rosterListeners) {
                    listener.entriesAdded(addresses);
                }
            }
        }

        @Override
        public void entriesUpdated(Collection<String> addresses) {
            if (rosterListeners != null && rosterListeners.size() > 0) {
                for (RosterListener listener : rosterListeners) {
                    listener.entriesUpdated(addresses);
                }
            }
        }

        @Override
        public void entriesDeleted(Collection<String> addresses) {
            if (rosterListeners != null && rosterListeners.size() > 0) {
                for (RosterListener listener : rosterListeners) {
                    listener.entriesDeleted(addresses);
                }
            }
        }

        @Override
        public void presenceChanged(Presence presence) {
            if (rosterListeners != null && rosterListeners.size() > 0) {
                for (RosterListener listener : rosterListeners) {
                    listener.presenceChanged(presence);
                }
            }
        }

    };

    private InvitationListener invitationListener = new InvitationListener() {
        @Override
        public void invitationReceived(XMPPConnection conn, MultiUserChat room,
                                       String inviter, String reason, String password, Message message) {
        }
    };

    private InvitationRejectionListener invitationRejectionListener = new InvitationRejectionListener() {

        @Override
        public void invitationDeclined(String address, String reason) {
        }

    };

    /**
     * Added to each new connection in connect. It reads connectionListener on every event, so
     * setConnectionListener can swap or clear the receiver without touching the connection, and a
     * null listener drops events.
     */
    private ConnectionListener connectionDispatcher = new ConnectionListener() {

        @Override
        public void connected(XMPPConnection connection) {
            if (connectionListener != null) {
                connectionListener.connected(connection);
            }
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            if (connectionListener != null) {
                connectionListener.authenticated(connection, resumed);
            }
        }

        @Override
        public void connectionClosed() {
            if (connectionListener != null) {
                connectionListener.connectionClosed();
            }
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            if (connectionListener != null) {
                connectionListener.connectionClosedOnError(e);
            }
        }

        @Override
        public void reconnectionSuccessful() {
            if (connectionListener != null) {
                connectionListener.reconnectionSuccessful();
            }
        }

        @Override
        public void reconnectingIn(int seconds) {
            if (connectionListener != null) {
                connectionListener.reconnectingIn(seconds);
            }
        }

        @Override
        public void reconnectionFailed(Exception e) {
            if (connectionListener != null) {
                connectionListener.reconnectionFailed(e);
            }
        }

    };

    /**
     * Registered in initReceiptManager. The third argument is the id of the acknowledged message,
     * the same kind of value that sendChatMessage returns.
     */
    private ReceiptReceivedListener receiptDispatcher = new ReceiptReceivedListener() {
        @Override
        public void onReceiptReceived(String from, String to, String msgId,
                                      Stanza packet) {
            if (receiptListeners != null && receiptListeners.size() > 0) {
                for (ReceiptReceivedListener listener : receiptListeners) {
                    listener.onReceiptReceived(from, to, msgId, packet);
                }
            }
        }
    };

    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    public static XmppManager getInstance() {
        if (instance == null) {
            instance = new XmppManager();
        }
        return instance;
    }

    /**
     * Only stores the values; they take effect at the next connect that builds a connection.
     * serviceName is read by every method that builds an address, so this must run before connect
     * and before any of those methods.
     */
    public void configure(String serviceName, String resource, String host,
                          int port) {
        this.host = host;
        this.port = port;
        this.serviceName = serviceName;
        this.resource = resource;
    }

    /**
     * When not authenticated, it leaves the field alone and returns whatever roster is already
     * stored, which is null before the first login.
     */
    private Roster initRoster() {
        if (isAuthenticated()) {
            roster = Roster.getInstanceFor(connection);
            roster.addRosterListener(rosterListener);
            // accept_all makes Smack approve every incoming subscription request automatically, so
            // peers can add this account without a prompt.
            roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        }
        return roster;
    }

    /**
     * When not authenticated, returns the stored manager unchanged, which is null before the first
     * login.
     */
    private ChatManager initChatManager() {
        if (isAuthenticated()) {
            chatManager = ChatManager.getInstanceFor(connection);
            chatManager.addChatListener(chatManagerListener);
        }
        return chatManager;
    }

    private MultiUserChatManager initMultiUserChatManager() {
        // Like the other init methods, this takes the manager of the current connection, so a
        // login on a new connection after a drop does not keep the old one.
        if (isAuthenticated()) {
            multiUserChatManager = MultiUserChatManager
                    .getInstanceFor(connection);
            multiUserChatManager.addInvitationListener(invitationListener);
        }
        return multiUserChatManager;
    }

    private DeliveryReceiptManager initReceiptManager() {
        if (isAuthenticated()) {
            receiptManager = DeliveryReceiptManager.getInstanceFor(connection);
            // Outgoing messages then carry a receipt request automatically. AutoReceiptMode.always
            // answers every incoming request with a receipt, and receipts that come back reach
            // receiptListeners through receiptDispatcher.
            receiptManager.autoAddDeliveryReceiptRequests();
            receiptManager
                    .setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
            receiptManager.addReceiptReceivedListener(receiptDispatcher);
        }
        return receiptManager;
    }

    /**
     * Null is ignored, and the set keeps each listener once.
     */
    public void addRosterListener(RosterListener rl) {
        if (rl != null) {
            rosterListeners.add(rl);
        }
    }

    public void addChatListener(ChatMessageListener cl) {
        if (cl != null) {
            chatListeners.add(cl);
        }
    }

    public void addReceiptListener(ReceiptReceivedListener rcl) {
        if (rcl != null) {
            receiptListeners.add(rcl);
        }
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    public void removeRosterListener(RosterListener rl) {
        rosterListeners.remove(rl);
    }

    public void removeChatListener(ChatMessageListener cl) {
        chatListeners.remove(cl);
    }

    public void removeReceiptListener(ReceiptReceivedListener rcl) {
        receiptListeners.remove(rcl);
    }

    /**
     * Roster and chat listeners have a clear method; receipt listeners can only be removed one at
     * a time.
     */
    public void clearRosterListeners() {
        rosterListeners.clear();
    }

    public void clearChatListeners() {
        chatListeners.clear();
    }

    /**
     * Only one connection listener is kept. A new call replaces the previous one, and null stops
     * forwarding.
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * 当与服务器连接未建立时，连接服务器
     *
     * @throws IOException
     * @throws XMPPException
     * @throws SmackException
     */
    public void connect() throws IOException, XMPPException, SmackException {
        // A connection that is still connected is kept as is. Otherwise a new connection object is
        // built from the stored settings, so a dropped connection is replaced rather than
        // reconnected.
        if (!isConnected()) {
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration
                    .builder();
            // required makes the connection insist on TLS; if the server does not offer it,
            // connecting fails.
            builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            // A null or empty resource leaves the resource to Smack's default.
            if (!TextUtils.isEmpty(resource)) {
                builder.setResource(resource);
            }
            builder.setHost(host);
            builder.setPort(port);
            builder.setConnectTimeout(CONNECT_TIMEOUT);
            builder.setServiceName(serviceName);
            builder.setDebuggerEnabled(false);
            // The field is assigned before connect runs. If connect throws, the field holds an
            // unconnected object and isConnected stays false.
            connection = new XMPPTCPConnection(builder.build());
            // The dispatcher is added before connect so that the connected callback already
            // reaches connectionListener.
            connection.addConnectionListener(connectionDispatcher);
            connection.connect();
            LogUtil.log(LOG_TAG, "已连接");
        }
    }

    /**
     * 注册用户
     *
     * @param username
     * @param pwd
     * @throws SmackException.NotConnectedException
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NoResponseException
     */
    public void registerAccount(String username, String pwd)
            throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        // Uses the current connection and needs it connected but not logged in; a refusal by the
        // server surfaces as XMPPErrorException.
        AccountManager manager = AccountManager.getInstance(connection);
        manager.createAccount(username, pwd);
    }

    /**
     * 验证是否已连接
     */
    public boolean isConnected() {
        // False before the first connect and after disconnect, which sets the field to null.
        return connection != null && connection.isConnected();
    }

    /**
     * 验证是否已登陆
     */
    public boolean isAuthenticated() {
        return isConnected() && connection.isAuthenticated();
    }

    /**
     * 登陆操作
     *
     * @param username
     * @param password
     * @throws IOException
     * @throws XMPPException
     * @throws SmackException
     */
    public void login(String username, String password) throws IOException,
            XMPPException, SmackException {
        // Only checks that a connection object exists; it does not check isConnected first.
        if (connection != null) {
            LogUtil.log(LOG_TAG, "xmpp, " + "登陆账号:" + username);
            connection.login(username, password);
            // The managers are bound only after login returns, because each init method does
            // nothing unless the connection is authenticated. The multi-user chat manager is not
            // set up here.
            initRoster();
            initChatManager();
            initReceiptManager();
            LogUtil.log(LOG_TAG, "xmpp, " + "登陆成功");
        } else {
            throw new SmackException.NotConnectedException();
        }
    }

    /**
     * 注销、与服务器断開连接
     */
    public void disconnect() {
        // Does nothing once the connection is already down, so in that case the stored managers
        // stay as they were.
        if (isConnected()) {
            LogUtil.log(LOG_TAG, "xmpp, " + "关闭连接");
            connection.disconnect();
            if (connectionDispatcher != null) {
                connection.removeConnectionListener(connectionDispatcher);
            }
            // After this, roster-based queries throw NotConnectedException or return false, and
            // sendChatMessage throws, until connect and login run again.
            connection = null;
            if (roster != null) {
                roster.removeRosterListener(rosterListener);
                roster = null;
            }
            if (chatManager != null) {
                chatManager.removeChatListener(chatManagerListener);
                chatManager = null;
            }
            if (multiUserChatManager != null) {
                multiUserChatManager.removeInvitationListener(invitationListener);
                multiUserChatManager = null;
            }
            if (receiptManager != null) {
                receiptManager = null;
            }
        }
    }

    /**
     * 搜索用户
     *
     * @param userName
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NotConnectedException
     * @throws SmackException.NoResponseException
     */
    public List<Map<String, String>> searchUsers(String userName)
            throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        UserSearchManager usm = new UserSearchManager(connection);
        // The search service address is "search." plus the domain the connection reports. For a
        // service named example.org that is search.example.org.
        Form searchForm = usm.getSearchForm("search." + connection.getServiceName());
        Form answerForm = searchForm.createAnswerForm();
        // Turns on the Name and Username fields and puts userName in the search field. In Smack,
        // setAnswer throws IllegalArgumentException if the server's form has no field with that
        // name.
        answerForm.setAnswer("Name", true);
        answerForm.setAnswer("Username", true);
        answerForm.setAnswer("search", userName);
        ReportedData data = usm.getSearchResults(answerForm, "search."
                + connection.getServiceName());
        List<ReportedData.Row> list = data.getRows();
        Map<String, String> map;
        List<Map<String, String>> returnList = new ArrayList<>();
        for (ReportedData.Row row : list) {
            map = new HashMap<>();
            map.put("Username", firstValue(row.getValues("Username")));
            map.put("Name", firstValue(row.getValues("Name")));
            map.put("Email", firstValue(row.getValues("Email")));
            map.put("JID", firstValue(row.getValues("JID")));
            returnList.add(map);
        }
        return returnList;
    }

    /**
     * Returns the first of several values, or an empty string when the list is null or empty, so
     * the maps never hold null.
     */
    private String firstValue(List<String> values)
    {
        String val = "";
        if (values != null && values.size() > 0)
        {
            val = values.get(0);
        }
        return val;
    }

    /**
     * 添加朋友请求
     *
     * @param address
     * @param alias
     */
    public boolean addFriend(String address, String alias, String[] groups) {

        try {
            // Fetches the roster again so that a login since the last call is picked up. When not
            // authenticated it falls back to the stored roster; if there is none, the method
            // returns false without sending anything.
            Roster roster = initRoster();
            if (roster != null) {
                // address is a bare user name, and the domain is appended here.
                roster.createEntry(address + "@" + serviceName, alias, groups);
                // true only means createEntry returned without throwing.
                return true;
            }
        } catch (SmackException.NotLoggedInException e) {
            e.printStackTrace();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        // Reached when no roster is available or when any of the four caught exceptions occurred;
        // each exception's stack trace is printed first.
        return false;
    }

    /**
     * 去掉地址中的域名部分
     *
     * @param address
     */
    public String stripDomain(String address) {
        if (address.contains("@")) {
            return address.substring(0,
                    address.lastIndexOf("@"));
        }
        return address;
    }

    /**
     * 获取花名册项列表
     *
     * @throws SmackException.NotConnectedException
     */
    public List<Map<String, Object>> getRosterEntries()
            throws SmackException.NotConnectedException {
        // roster is null before the first login and after disconnect, and both cases are reported
        // as NotConnectedException.
        if (roster != null) {
            Collection<RosterEntry> entries = roster.getEntries();
            Map<String, Object> map;
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (RosterEntry entry : entries) {
                map = new HashMap<String, Object>();
                // Keys are fixed strings and values are the Smack objects as returned. For
                // example, Groups holds RosterGroup objects and Type holds a
                // RosterPacket.ItemType.
                map.put("Name", entry.getName());
                map.put("Groups", entry.getGroups());
                map.put("Status", entry.getStatus());
                map.put("Type", entry.getType());
                map.put("User", entry.getUser());
                list.add(map);
            }
            return list;
        } else {
            throw new SmackException.NotConnectedException();
        }
    }

    /**
     * 获取花名册分组列表
     *
     * @throws SmackException.NotConnectedException
     */
    public List<Map<String, Object>> getRosterGroups()
            throws SmackException.NotConnectedException {
        if (roster != null) {
            Collection<RosterGroup> groups = roster.getGroups();
            Map<String, Object> map;
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (RosterGroup group : groups) {
                map = new HashMap<String, Object>();
                map.put("Name", group.getName());
                // Entries holds the group's RosterEntry objects, and EntryCount holds their
                // number.
                map.put("Entries", group.getEntries());
                map.put("EntryCount", group.getEntryCount());
                list.add(map);
            }
            return list;
        } else {
            throw new SmackException.NotConnectedException();
        }
    }

    /**
     * 判断用户是否在线
     *
     * @param userName
     */
    public boolean isUserOnline(String userName) {
        if (roster != null) {
            // userName is a bare name with the domain appended. Any available presence, from any
            // resource, counts as online.
            List<Presence> presences = roster.getAvailablePresences(userName + "@" + serviceName);
            return (presences != null && presences.size() > 0);
        } else {
            return false;
        }
    }

    /**
     * 判断是否相互有订阅关系
     *
     * @param userJID
     * @throws SmackException.NotConnectedException
     */
    public boolean hasBothSubscription(String userJID)
            throws SmackException.NotConnectedException {
        // userJID must already include the domain; hasBothSubscriptionByName adds it for a bare
        // name.
        if (roster == null) {
            throw new SmackException.NotConnectedException();
        }
        RosterEntry entry = roster.getEntry(userJID);
        // Only a mutual subscription (both) returns true. to, from, none or a missing entry all
        // return false.
        return (entry != null && entry.getType() == RosterPacket.ItemType.both);
    }

    /**
     * 判断是否相互有订阅关系
     *
     * @param userName
     * @throws SmackException.NotConnectedException
     */
    public boolean hasBothSubscriptionByName(String userName)
            throws SmackException.NotConnectedException {
        return hasBothSubscription(userName + "@" + serviceName);
    }

    /**
     * 检查与对方是否相互有订阅关系，没有时记录日志。
     *
     * @param userName
     */
    public void ensureFriend(String userName) {
        try {
            // A missing roster is caught and only printed, so this method never throws
            // NotConnectedException.
            if (!hasBothSubscriptionByName(userName)) {
                LogUtil.log(LOG_TAG, "添加设备为好友");
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取好友订阅类型
     *
     * @param userName 用户名
     * @throws SmackException.NotConnectedException
     */
    public RosterPacket.ItemType getSubscriptionType(String userName)
            throws SmackException.NotConnectedException {
        if (roster == null) {
            throw new SmackException.NotConnectedException();
        }

        RosterEntry entry = roster.getEntry(userName + "@" + serviceName);
        // A user not in the roster reports none, the same value as an entry with no subscription.
        return (entry == null ? RosterPacket.ItemType.none : entry.getType());
    }

    /**
     * 删除好友
     *
     * @param userName
     * @throws SmackException.NotLoggedInException
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NotConnectedException
     * @throws SmackException.NoResponseException
     */
    public void removeFriend(String userName)
            throws SmackException.NotLoggedInException, XMPPException.XMPPErrorException,
            SmackException.NotConnectedException, SmackException.NoResponseException {
        // Does nothing when there is no roster or when the user is not in it; only the removal
        // request itself can throw.
        if (roster != null) {
            String userJID = userName + "@" + serviceName;
            RosterEntry entry = roster.getEntry(userJID);
            if (entry != null) {
                roster.removeEntry(entry);
            }
        }
    }

    public Observable<Boolean> sendSingleMessage(final String to, final String msgType, final String body) {
        // This log line runs when the method is called, but the send happens in call, once per
        // subscription. Nothing is sent until something subscribes, and subscribing twice sends
        // twice.
        Log.d(XmppManager.LOG_TAG, "sendSingMsg, to=" + to + ", msgType=" + msgType + ", body=" + body);
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // to serves as both the recipient name and the chat host, and the chat type is
                    // always "device". msgType becomes the subject, and no explicit receipt
                    // request is added.
                    sendChatMessage(to, to, "device", msgType, body, false);
                    Log.d(XmppManager.LOG_TAG, "sendSingMsg, success");
                    // Emits a single true and then completes. A NotConnectedException, for example
                    // before login, goes to onError instead.
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                    Log.d(XmppManager.LOG_TAG, "sendSingMsg, SmackException.NotConnectedException");
                    subscriber.onError(e);
                }
            }
        });
    }

    public <T extends BaseMessage> Observable<Boolean> sendMessage(final String to, final T message) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Type and body are read at subscription time, so any changes made to message
                    // between this call and the subscription are included in what is sent.
                    String msgType = message.getMsgType();
                    String body = message.getMsgContent();
                    sendChatMessage(to, to, "device", msgType, body, false);
                    Log.d(XmppManager.LOG_TAG, "sendSingMsg, to=" + to + ", msgType=" + msgType + ", body=" + body);
                    Log.d(XmppManager.LOG_TAG, "sendSingMsg, success");
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                    Log.d(XmppManager.LOG_TAG, "sendSingMsg, SmackException.NotConnectedException");
                    subscriber.onError(e);
                }
            }
        });
    }

    public <T extends BaseMessage> Observable<Boolean> sendMessages(final String to, final List<T> messages) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Messages go out in list order, each as its own chat message. On a
                    // NotConnectedException the loop stops, messages already sent stay sent, and
                    // onError is emitted instead of true. An empty list sends nothing and still
                    // emits true.
                    for (BaseMessage message : messages) {
                        String msgType = message.getMsgType();
                        String body = message.getMsgContent();
                        sendChatMessage(to, to, "device", msgType, body, false);
                        Log.d(XmppManager.LOG_TAG, "sendSingMsg, to=" + to + ", msgType=" + msgType + ", body=" + body);
                    }
                    Log.d(XmppManager.LOG_TAG, "sendMsgs, success");
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                    Log.d(XmppManager.LOG_TAG, "sendMsgs, SmackException.NotConnectedException");
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Sends at once on the calling thread with the same fixed chat type as the Observable
     * variants. A NotConnectedException is only printed and logged, and nothing reports the
     * outcome to the caller.
     */
    public void sendMessageQuietly(String to, String msgType, String body) {
        try {
            sendChatMessage(to, to, "device", msgType, body, false);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            Log.d(XmppManager.LOG_TAG, "sendSingMsg, SmackException.NotConnectedException");
        }
    }

    /**
     * 发送聊天信息（点对点）
     *
     * @param jid
     * @param chatHost
     * @param chatType
     * @param subject
     * @param body
     * @throws SmackException.NotConnectedException
     */
    public String sendChatMessage(String jid, String chatHost, String chatType,
                                String subject, String body, boolean isNeedSignReceipt)
            throws SmackException.NotConnectedException {
        // chatManager is null before login and after disconnect.
        if (chatManager == null) {
            throw new SmackException.NotConnectedException();
        }
        Chat chat = chatManager.createChat(jid + "@" + serviceName);

        if (chat == null) {
            throw new SmackException.NotConnectedException();
        }

        Message msg = new Message();
        msg.setBody(body);
        msg.setSubject(subject);
        // The chat host and chat type are added as extra subjects under the CHAT_HOST and
        // CHAT_TYPE keys; each is skipped when null or empty.
        if (!TextUtils.isEmpty(chatHost)) {
            msg.addSubject(CHAT_HOST, chatHost);
        }
        if (!TextUtils.isEmpty(chatType)) {
            msg.addSubject(CHAT_TYPE, chatType);
        }
        if (isNeedSignReceipt) {
            // Adds a receipt request to this message only, when the caller asks for one.
            DeliveryReceiptRequest.addTo(msg);
        }
        chat.sendMessage(msg);
        // This is the id that receipt listeners get for this message when the peer acknowledges
        // it.
        return msg.getStanzaId();
    }

    /**
     * 创建聊天室
     *
     * @param roomName
     * @param password
     * @param roomOptions
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException
     */
    public void createRoom(String roomName, String password,
                           RoomOptions roomOptions) throws XMPPException.XMPPErrorException, SmackException {
        // The manager comes from initMultiUserChatManager, which returns the stored manager, null
        // if no room has been created yet, when the connection is not authenticated.
        MultiUserChatManager manager = initMultiUserChatManager();
        MultiUserChat muc = manager.getMultiUserChat(roomName
                + "@conference." + serviceName);
        // The user's full address is used as the nickname when creating the room.
        muc.create(connection.getUser());
        Form form = muc.getConfigurationForm();
        Form submitForm = form.createAnswerForm();
        // Every non-hidden field with a variable first gets the server's default answer, so fields
        // not set below keep their defaults. Each field's label and variable are also logged.
        for (FormField field : form.getFields()) {
            LogUtil.log(LOG_TAG, "" + field.getLabel() + "="
                    + field.getVariable());
            if (!FormField.Type.hidden.equals(field.getType())
                    && field.getVariable() != null) {
                submitForm.setDefaultAnswer(field.getVariable());
            }
        }

        // The owner list holds just the current user's full address.
        List<String> owners = new ArrayList<>();
        owners.add(connection.getUser());
        // With null options only the defaults are sent, and the password is ignored too.
        if (roomOptions != null) {
            submitForm.setAnswer("muc#roomconfig_roomowners", owners);
            submitForm.setAnswer("muc#roomconfig_persistentroom",
                    roomOptions.getPersistentRoom());
            submitForm.setAnswer("muc#roomconfig_membersonly",
                    roomOptions.getMembersOnly());
            submitForm.setAnswer("muc#roomconfig_allowinvites",
                    roomOptions.getAllowInvites());
            submitForm.setAnswer("muc#roomconfig_enablelogging",
                    roomOptions.getEnableLogging());
            submitForm.setAnswer("x-muc#roomconfig_reservednick",
                    roomOptions.getReservedNick());
            submitForm.setAnswer("x-muc#roomconfig_canchangenick",
                    roomOptions.getCanChangeNick());
            submitForm.setAnswer("x-muc#roomconfig_registration",
                    roomOptions.getRegistration());

            // A password is applied only when it is non-empty; it turns on password protection and
            // is stored as the room secret.
            if (!TextUtils.isEmpty(password)) {
                submitForm.setAnswer("muc#roomconfig_passwordprotectedroom",
                        true);
                submitForm.setAnswer("muc#roomconfig_roomsecret",
                        password);
            }
        }
        // Submitting this form is what configures the new room; under the multi-user chat standard
        // the room stays locked until its owner sends it.
        muc.sendConfigurationForm(submitForm);
    }

    /**
     * 载入自己的VCard
     *
     * @throws SmackException.NotConnectedException
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NoResponseException
     */
    public VCard getVCard() throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        // Loading the user's own vCard requires a login, not just a connection.
        if (!isAuthenticated()) {
            throw new SmackException.NotConnectedException();
        }
        VCardManager manager = VCardManager.getInstanceFor(connection);
        return manager.loadVCard();
    }

    public void saveVCard(VCard vCard) throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        VCardManager manager = null;

        // Checks only that the connection is up, not that it is logged in.
        if (!isConnected()) {
            throw new SmackException.NotConnectedException();
        }
        manager = VCardManager.getInstanceFor(connection);

        manager.saveVCard(vCard);
    }

}
