/*
 * Wraps ShareSDK's Wechat platform in a lazily created singleton. start stores the caller's
 * listener, installs a PlatformActionListener, then calls showUser for login or authorize for
 * auth. The SDK's callbacks are reposted to a main-looper Handler, where the listener current at
 * that moment hears success with a WeixinUser built from the platform's stored data, failure, or
 * cancel. release clears both links.
 */
package com.zalravex.app.common.weixin;

import android.os.Handler;
import android.os.Looper;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.weixin.WeixinUser;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * WeChat sign-in through ShareSDK: auth binds the account, login reads the user; the listener is
 * told on the main thread.
 */
public class WeixinAuthManager {
    private static WeixinAuthManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeixinListener listener;

    public static synchronized WeixinAuthManager getInstance() {
        if (instance == null) {
            instance = new WeixinAuthManager();
        }
        return instance;
    }

    private Platform platform() {
        return ShareSDK.getPlatform(SocietyApplication.getAppContext(), Wechat.NAME);
    }

    public boolean isWeixinAvailable() {
        Platform platform = platform();
        return platform != null && platform.isClientValid();
    }

    public void auth(WeixinListener listener) {
        start(listener, false);
    }

    public void login(WeixinListener listener) {
        start(listener, true);
    }

    private void start(WeixinListener l, boolean readUser) {
        // Only one listener is kept, so a second start before the first ends sends the first
        // result to the new listener.
        this.listener = l;
        final Platform platform = platform();
        if (platform == null) {
            // Without a platform the failure still arrives later through the handler, like every
            // other result.
            notifyResult(null);
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                // The user is built from the platform's stored account data (getDb), not from the
                // result map.
                notifyResult(new WeixinUser(p.getDb()));
            }

            @Override
            public void onError(Platform p, int action, Throwable error) {
                notifyResult(null);
            }

            @Override
            public void onCancel(Platform p, int action) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
            }
        });
        platform.SSOSetting(false);
        if (readUser) {
            platform.showUser(null);
        } else {
            platform.authorize();
        }
    }

    private void notifyResult(final WeixinUser user) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, not when it was posted, so a release in
                // between drops the result.
                WeixinListener l = listener;
                if (l == null) {
                    return;
                }
                if (user != null) {
                    l.onSuccess(user);
                } else {
                    l.onFailure();
                }
            }
        });
    }

    public void release() {
        // Callbacks that are already posted then find no listener and do nothing.
        listener = null;
        Platform platform = platform();
        if (platform != null) {
            platform.setPlatformActionListener(null);
        }
    }
}
