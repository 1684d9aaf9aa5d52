/*
 * Lazy singleton that sends two red-packet calls, share failure and exit, through one shared
 * RedPacketApi. Each call does nothing without a valid UserSession login, and each passes a null
 * callback.
 */
package com.zalravex.app.business.grabredpacket.request;

import android.text.TextUtils;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.login.UserSession;

/**
 * <pre>
 * 红包Manager
 * </pre>
 */
public class RedPacketManager {
    private static RedPacketManager instance;
    private RedPacketApi api;

    private RedPacketManager() {
    }

    public static RedPacketManager getInstance() {
        // The fast path skips the lock once the instance exists, and the second null check inside
        // the lock stops two racing threads from both constructing one.
        if (instance != null) {
            return instance;
        }
        synchronized (RedPacketManager.class) {
            if (instance == null) {
                instance = new RedPacketManager();
            }
        }
        return instance;
    }

    public void reportShareFail(String rpId) {
        if (TextUtils.isEmpty(rpId) || !UserSession.getInstance().hasValidLogin()) {
            return;
        }
        // Created on first use with the application context and this class's simple name as its
        // tag, then reused by both methods.
        if (api == null) {
            api = new RedPacketApi(SocietyApplication.getAppContext(), RedPacketManager.class.getSimpleName());
        }
        api.shareRedPacketFail(rpId, null);
    }

    public void exitRedPacket() {
        if (!UserSession.getInstance().hasValidLogin()) {
            return;
        }
        if (api == null) {
            api = new RedPacketApi(SocietyApplication.getAppContext(), RedPacketManager.class.getSimpleName());
        }
        api.exitRedPacket(UserSession.getInstance().getUserId(), null);
    }
}
