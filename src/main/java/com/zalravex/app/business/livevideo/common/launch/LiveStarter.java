/*
 * Lazily created singleton that opens a live broadcast for the logged-in user. startLive builds
 * the request API object on first use and composes a title from the user name. It then sends the
 * user id, fixed location, cover and other parameters, with an ApplyCallback that carries the
 * title and activity so the reply can start the stream.
 */
package com.zalravex.app.business.livevideo.common.launch;

import android.app.Activity;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.login.UserSession;

public class LiveStarter {
    private static LiveStarter instance;
    private ApplyLiveVideoApi applyRequester;

    private LiveStarter() {
    }

    public static LiveStarter getInstance() {
        if (instance == null) {
            synchronized (LiveStarter.class) {
                // Checked again inside the lock so two threads racing on first use do not each
                // build an instance.
                if (instance == null) {
                    instance = new LiveStarter();
                }
            }
        }
        return instance;
    }

    /**
     * 开启直播，通过申请接口
     */
    public void startLive(Activity activity) {
        // Built once and reused by later calls, tagged with this class's simple name.
        if (null == applyRequester) {
            applyRequester = new ApplyLiveVideoApi(SocietyApplication.getAppContext(), LiveStarter.class.getSimpleName());
        }
        String phone = UserSession.getInstance().getMobile();

        if ("13800000001".equals(phone)) {
        } else if ("13800000002".equals(phone)) {
        } else if ("13800000003".equals(phone)) {
        } else if ("13800000004".equals(phone)) {
        }

        // Each request gets its own ApplyCallback holding this title, so the room info built on
        // success shows the same text that was sent here.
        String title = "我要直播：快来直播" + UserSession.getInstance().getUserName();
        applyRequester.startLive(UserSession.getInstance().getUserId(), "", "39.9195015042", "116.4595294905", "北京市", "0", "0", "3", title, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1485511250&di=aceb3235dc461adcad4b03b5ea41c2af&imgtype=jpg&er=1&src=http%3A%2F%2Fwww.3234.com%2Fpictures%2F0%2F05%2FV1yHzC.jpg", new ApplyCallback(this, title, activity));
    }


}
