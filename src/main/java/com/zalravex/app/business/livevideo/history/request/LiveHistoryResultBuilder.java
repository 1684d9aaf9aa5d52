/*
 * Converts the raw response text of the live-room history request into a LiveHistoryResult, which
 * the HTTP layer obtains through createResultObject.
 */
package com.zalravex.app.business.livevideo.history.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.livevideo.LiveHistoryResult;

class LiveHistoryResultBuilder implements OKHttpResultBuilder {
    final LiveRoomLogApi owner;

    LiveHistoryResultBuilder(LiveRoomLogApi api) {
        this.owner = api;
    }

    /**
     * Logs the full body at error level, then deserializes it from JSON into a LiveHistoryResult.
     */
    public LiveHistoryResult parseResult(String result) {
        LogUtils.logError("test","result="+result);
        return JsonUtils.fromJson(result, LiveHistoryResult.class);
    }

    @Override
    public Object createResultObject(String s) {
        return parseResult(s);
    }
}
