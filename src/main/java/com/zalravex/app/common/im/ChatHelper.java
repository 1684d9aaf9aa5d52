/*
 * Sets up and drives the IM SDK for the app. initImSdk configures the SDK and EaseUI in the main
 * process only, and registers the connection listener and profile provider. loginIm and logoutIm
 * start asynchronous calls whose results go to LoginCallback and LogoutCallback. Profile lookups
 * turn an IM user ID into an EaseUser: the current user's name and avatar come from UserSession, a
 * sender's from attributes on the message, and anyone else's from ContactFriendManager. The single
 * instance is created with double-checked locking and holds that manager.
 */
package com.zalravex.app.common.im;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.EMLog;
import com.melrifen.base.util.CommonUtil;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.contact.api.ContactFriendManager;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.contact.ContactFriendItem;

import java.util.List;

/**
 * IM会话管理类
 */
public class ChatHelper {

    private static ChatHelper instance = null;

    /**
     * This is the friend store used for profile lookups. Read it through getContactApi, which
     * rebuilds it if the field is null.
     */
    private ContactFriendManager contactApi;

    private ChatHelper() {
        if (contactApi == null) {
            contactApi = new ContactFriendManager(SocietyApplication.getAppContext());
        }
    }

    /**
     * 单例获取会话管理器
     */
    public static ChatHelper getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer one from building two instances.
        if (instance == null) {
            synchronized (ChatHelper.class) {
                if (instance == null) {
                    instance = new ChatHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Finds this process's name by matching its pid in ActivityManager's list of running
     * processes. Returns an empty string for a null context or when no entry matches.
     */
    private String getCurrentProcessName(Context context) {
        String processName = "";
        if (context == null) {
            return processName;
        }
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infoList = mActivityManager.getRunningAppProcesses();
        if (infoList != null && infoList.size() >= 1) {
            for (ActivityManager.RunningAppProcessInfo info : infoList) {
                if (info != null && info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        return processName;
    }

    /**
     * 根据用户id获取好友信息
     */
    public EaseUser getEaseUser(final String username) {
        EaseUser user;
        EMClient client = EMClient.getInstance();
        String curUserId = client.getCurrentUser();
        // The signed-in IM user is built from UserSession, not from the friend store.
        if (username.equals(curUserId)) {
            user = new EaseUser(username);
            user.setNickname(UserSession.getInstance().getUserName());
            user.setAvatar(UserSession.getInstance().getAvatar());
            // Sets the initial letter on the user, and every return path does this first.
            EaseCommonUtils.setUserInitialLetter(user);
            return user;
        }
        user = new EaseUser(username);
        // With no entry in the friend store, the EaseUser keeps only its ID, without a nickname or
        // avatar.
        ContactFriendItem item = getContactApi().findByUserId(username);
        if (item != null) {
            user.setNickname(item.getUserName());
            user.setAvatar(item.getAvatar());
        }
        EaseCommonUtils.setUserInitialLetter(user);
        return user;
    }

    /**
     * 根据消息获取用户信息
     */
    public EaseUser getEaseUserFromMessage(final String username, EMMessage message) {
        // A null or empty username returns null here.
        if (TextUtils.isEmpty(username)) {
            return null;
        }

        EaseUser user;
        EMClient client = EMClient.getInstance();
        String curUserId = client.getCurrentUser();
        if (username.equals(curUserId)) {
            user = new EaseUser(username);
            user.setNickname(UserSession.getInstance().getUserName());
            user.setAvatar(UserSession.getInstance().getAvatar());
            EaseCommonUtils.setUserInitialLetter(user);
            return user;
        }
        user = new EaseUser(username);
        // Message attributes are read only when the message was sent by this same user. With no
        // message, or one from someone else, the friend store is used.
        if (message == null || !username.equals(message.getFrom())) {
            ContactFriendItem item = getContactApi().findByUserId(username);
            if (item != null) {
                user.setNickname(item.getUserName());
                user.setAvatar(item.getAvatar());
            }
        } else {
            String userId = "";
            String userName = "";
            String userAvatar = "";

            // getStringAttribute returns "" for a missing attribute. An exception is swallowed and
            // leaves any value not yet read empty.
            try {
                userId = message.getStringAttribute("78s_user_id", "");
                userName = message.getStringAttribute("78s_user_name", "");
                userAvatar = message.getStringAttribute("78s_user_avatar", "");
            } catch (Exception ignore) {

            }

            // Without the user-ID attribute, the lookup falls back to the friend store. With it,
            // the name and avatar come from the message even when they are empty.
            if (TextUtils.isEmpty(userId)) {
                ContactFriendItem item = getContactApi().findByUserId(username);
                if (item != null) {
                    user.setNickname(item.getUserName());
                    user.setAvatar(item.getAvatar());
                }
            } else {
                user.setNickname(userName);
                user.setAvatar(userAvatar);
            }
        }
        EaseCommonUtils.setUserInitialLetter(user);
        return user;
    }

    /**
     * 登录环信服务器
     *
     * @param imId 聊天服务器上的用户id
     * @param imPwd 聊天服务器登录的密码
     */
    public void loginIm(String imId, String imPwd) {
        // An empty imId skips login. The result arrives later in LoginCallback, and exceptions
        // thrown by the call itself are dropped.
        if (!TextUtils.isEmpty(imId)) {
            try {
                EMClient.getInstance().login(imId, imPwd, new LoginCallback(this));
            } catch (Exception e) {
            }
        }
    }

    /**
     * 初始化IM SDK
     *
     * @param debug 是否开启debug
     */
    public void initImSdk(boolean debug) {
        // 只在主进程中初始化
        String processAppName = getCurrentProcessName(SocietyApplication.getAppContext());
        // SDK setup runs only in the process whose name equals the package name; any other process
        // of the app returns here.
        if (processAppName == null || !processAppName.equalsIgnoreCase(SocietyApplication.getAppContext().getPackageName())) {
            // 非主进程，直接返回
            LogUtils.logError("test","enter the service process!");
            return;
        }

        LogUtils.logError("test","init im ....................>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        EMOptions options = new EMOptions();
        // Invitations are not accepted automatically, and auto-login is turned on.
        options.setAcceptInvitationAlways(false);
        options.setAutoLogin(true);
        EMLog.debugMode = debug;

        // The listener, notifier and profile provider are registered only when EaseUI init returns
        // true.
        if (EaseUI.getInstance().init(SocietyApplication.getAppContext(), options)) {
            EMClient.getInstance().setDebugMode(debug);
            EMClient.getInstance().addConnectionListener(new ChatConnectionListener(this));
            ChatInitHelper.init(SocietyApplication.getAppContext());
            EaseUI.getInstance().getNotifier().init(SocietyApplication.getAppContext().getApplicationContext());
            EaseUI.getInstance().setUserProfileProvider(new ChatUserProfileProvider(this));
        }

    }

    /**
     * 获取contact Mode
     *
     * @return 联系人manager
     */
    public ContactFriendManager getContactApi() {
        if (contactApi == null) {
            contactApi = new ContactFriendManager(SocietyApplication.getAppContext());
        }
        return contactApi;
    }

    /**
     * 查询未读消息count
     *
     * @return 总得未读消息数
     */
    public int getUnreadMessageCount() {
        int unreadCount = 0;
        // Returns 0 when no IM login has happened before. Conversations whose IDs start with
        // CommonUtil.CLASS_GROUP are left out of the sum: for example, two chats with 3 and 2
        // unread plus one such conversation with 5 unread give 5.
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMChatManager chatManager = EMClient.getInstance().chatManager();
            if (chatManager != null) {
                for (EMConversation conversation : chatManager.getAllConversations().values()) {
                    if (!conversation.conversationId().startsWith(CommonUtil.CLASS_GROUP)) unreadCount += conversation.getUnreadMsgCount();
                }
            }
        }
        return unreadCount;
    }

    /**
     * 退出IM登录
     */
    public void logoutIm() {
        // Runs asynchronously, and the outcome goes to LogoutCallback, which only logs it.
        EMClient.getInstance().logout(false, new LogoutCallback(this));
    }
}
