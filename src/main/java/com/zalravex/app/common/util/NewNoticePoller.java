/*
 * Polls for new notices every 30 seconds while the user is logged in. startPolling puts a
 * NoticePollTask on a java.util.Timer, whose thread calls requestNewNotice. That request's
 * NewNoticeCallback calls back into handleErrorResult and stores the latest data in noticeData.
 * stopPolling clears the flag and cancels the timer, so polling can be started again.
 */
package com.zalravex.app.common.util;

import com.melrifen.http.json.gson.GsonUtil;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.contact.api.ContactApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.contact.NewNoticeData;

import java.util.Timer;

/**
 * 登录后每30秒轮询一次新通知
 */
public class NewNoticePoller {

    private static NewNoticePoller instance;

    private Timer timer;
    private boolean polling = false;

    private ContactApi noticeApi;
    NewNoticeData noticeData;

    private NewNoticePoller() {}

    /**
     * Singleton created lazily, with double-checked locking.
     */
    public static NewNoticePoller getInstance() {
        if (instance == null) {
            synchronized (NewNoticePoller.class) {
                if (instance == null) {
                    instance = new NewNoticePoller();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when the body's error is 2009 or 130004. In both cases the user is logged out,
     * and 130004 also posts the blacklist toast to the main thread. A null result, a null parse or
     * any other error returns false.
     */
    final boolean handleErrorResult(OKResponseResult result) {
        if (result != null) {
            BaseResult data = GsonUtil.fromJson(result.result, BaseResult.class);
            if (data != null) {
                int error = data.getError();
                if (error == 2009 || error == 130004) {
                    UserSession.getInstance().logout();
                    if (error == 130004) {
                        SocietyApplication.postToMainThread(new BlackListToast(this));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    final void requestNewNotice() {
        // Login is checked on every tick. After logout the timer keeps running but sends nothing
        // until stopPolling is called.
        if (UserSession.getInstance().hasValidLogin()) {
            if (noticeApi == null) {
                noticeApi = new ContactApi(SocietyApplication.getAppContext(), NewNoticePoller.class.getSimpleName());
            }
            noticeApi.fetchNewNotices(UserSession.getInstance().getUserId(), new NewNoticeCallback(this));
        }
    }

    public void startPolling() {
        if (!polling && UserSession.getInstance().hasValidLogin()) {
            polling = true;
            if (timer != null) {
                timer.cancel();
            }
            // A cancelled Timer takes no new tasks, so each start builds a fresh one.
            timer = new Timer();
            // The first run is immediate (delay 0), then one every 30 * 1000 = 30000 ms. At a
            // fixed rate, runs that start late follow each other quickly to catch up.
            timer.scheduleAtFixedRate(new NoticePollTask(this), 0, 30 * 1000);
        }
    }

    public void stopPolling() {
        this.polling = false;
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception ignored) {}
    }

    /**
     * The latest notice counts polled, or null before the first answer.
     */
    public NewNoticeData getNoticeData() {
        return noticeData;
    }
}
