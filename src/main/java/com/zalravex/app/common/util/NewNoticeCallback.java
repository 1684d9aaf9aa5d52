/*
 * Handles the answer to a new-notice request. On success it first lets the poller screen out
 * session errors, then stores the notice data on the poller and posts it on the default EventBus.
 * The failure and network hooks just call the base class, and onFinish also logs the task and the
 * result.
 */
package com.zalravex.app.common.util;

import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.model.contact.NewNoticeData;
import com.zalravex.app.model.contact.NewNoticeResult;
import com.zalravex.app.model.eventbus.contact.NewNoticeEvent;

import org.greenrobot.eventbus.EventBus;

class NewNoticeCallback extends OKHttpCallback {
    final NewNoticePoller manager;

    NewNoticeCallback(NewNoticePoller manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
        super.onFailure(task, responseResult);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult responseResult) {
        super.onFinish(task, responseResult);
        LogUtils.logError("test", "OKHttpTask>>>>>" + task);
        LogUtils.logError("test", "OKResponseResult>>>>>" + responseResult);
    }

    @Override
    public void onNetUnavailable(boolean abort, OKHttpTask task) {
        super.onNetUnavailable(abort, task);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
        super.onSuccess(task, responseResult);
        // Only task id 310 is processed. handleErrorResult runs first, and when it returns true it
        // has already logged the user out, so the body is ignored.
        if (task != null && task.getId() == 310 && responseResult != null && !this.manager.handleErrorResult(responseResult)) {
            // resultObj is cast directly, so the request must be set up to parse into
            // NewNoticeResult; any other type throws ClassCastException.
            NewNoticeResult noticeResult = (NewNoticeResult) responseResult.resultObj;
            if (noticeResult != null && noticeResult.isSuccess()) {
                NewNoticeData data = noticeResult.getData();
                if (data != null) {
                    // The data is stored on the poller before the event is posted, so
                    // getNoticeData returns the same counts that subscribers receive.
                    this.manager.noticeData = data;
                    EventBus.getDefault().post(new NewNoticeEvent(this.manager.noticeData));
                }
            }
        }
    }
}
