// Stand-in for the Hyphenate IM SDK (not served by the registries). The IM server is this JVM's memory:
// users are registered by their first login (the app's backend hands out the IM id and password),
// an empty password is refused (INVALID_PASSWORD), as the SDK does;
// each user's conversations live here (a group's later member receives the group's messages sent before),
// and a message sent to a user lands in that user's conversation
// and reaches the message listeners while that user is the one logged in. Each EMClient is one device
// (the app's is getInstance()); the server's accounts and conversations are shared by all of them, and
// a user who logs in on another device is signed out of the first, whose listeners are told.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    /** user -> password, for every user that has logged in. */
    static final Map<String, String> accounts = new HashMap<String, String>();
    /** user -> (conversation id -> conversation). */
    static final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    /** user -> the device where that user is logged in. */
    private static final Map<String, EMClient> devices = new HashMap<String, EMClient>();
    /** Group messages, in the order sent, each with the users who have had it; a group's later members receive them. */
    private static final Map<EMMessage, Set<String>> groupMessages = new LinkedHashMap<EMMessage, Set<String>>();
    /** user -> command messages sent while the user was logged in nowhere; delivered at the next login. */
    private static final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;
    private boolean debugMode;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void createAccount(String user, String password) {
        synchronized (this) {
            if (!accounts.containsKey(user)) accounts.put(user, password);
        }
    }

    public void login(String user, String password, EMCallBack callback) {
        List<EMConnectionListener> listeners;
        synchronized (this) {
            if (user == null || user.isEmpty()) {
                if (callback != null) callback.onError(EMError.GENERAL_ERROR, "empty user");
                return;
            }
            if (password == null || password.isEmpty()) {
                if (callback != null) callback.onError(EMError.INVALID_PASSWORD, "empty password");
                return;
            }
            String known = accounts.get(user);
            if (known != null && !known.equals(password)) {
                if (callback != null) callback.onError(EMError.INVALID_PASSWORD, "invalid password");
                return;
            }
            accounts.put(user, password);
            currentUser = user;
            conversationsOf(user);
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        EMClient other;
        synchronized (devices) {
            other = devices.put(user, this);
        }
        if (other != null && other != this) other.loggedInElsewhere(user);
        for (EMConnectionListener listener : listeners) listener.onConnected();
        List<EMMessage> waiting;
        synchronized (offline) {
            waiting = offline.remove(user);
        }
        if (waiting != null) for (EMMessage message : waiting) chatManager.deliver(message, true);
        if (callback != null) callback.onSuccess();
    }

    /** The device where the user is logged in now, or null. */
    static EMClient deviceOf(String user) {
        EMClient device;
        synchronized (devices) {
            device = devices.get(user);
        }
        return device != null && user.equals(device.getCurrentUser()) ? device : null;
    }

    static void keepGroupMessage(EMMessage message, String sender, List<String> receivers) {
        synchronized (groupMessages) {
            groupMessages.put(message, new HashSet<String>(receivers));
            groupMessages.get(message).add(sender);
        }
    }

    /** Hands the user the kept messages of the groups that the user is in now and has not had yet. */
    static void handKeptGroupMessages(String user) {
        synchronized (groupMessages) {
            for (Map.Entry<EMMessage, Set<String>> kept : groupMessages.entrySet()) {
                EMMessage message = kept.getKey();
                if (kept.getValue().contains(user) || !EMGroupManager.membersOf(message.to).contains(user)) continue;
                kept.getValue().add(user);
                INSTANCE.chatManager.conversation(user, message.to, EMChatManager.typeOf(message), true).add(message.receivedCopy());
            }
        }
    }

    static void keepOffline(String user, EMMessage message) {
        synchronized (offline) {
            List<EMMessage> list = offline.get(user);
            if (list == null) offline.put(user, list = new ArrayList<EMMessage>());
            list.add(message);
        }
    }

    /** The server signs this device out: the same user logged in on another one. */
    private void loggedInElsewhere(String user) {
        List<EMConnectionListener> listeners;
        synchronized (this) {
            if (!user.equals(currentUser)) return;
            currentUser = null;
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        for (EMConnectionListener listener : listeners) listener.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            synchronized (devices) {
                if (currentUser != null && devices.get(currentUser) == this) devices.remove(currentUser);
            }
            currentUser = null;
        }
        if (callback != null) callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
        logout(unbindToken, null);
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new HashMap<String, EMConversation>();
            conversations.put(user, map);
        }
        return map;
    }
}
