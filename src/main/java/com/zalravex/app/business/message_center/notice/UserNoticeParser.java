/*
 * Logs the user-notice response text and then maps it directly to a MessageCenterResult through
 * JsonUtils. Unlike the two list parsers, it rewrites nothing, so the body must already fit that
 * type.
 */
package com.zalravex.app.business.message_center.notice;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.messagecenter.MessageCenterResult;

/**
 * 解析用户通知结果
 */
class UserNoticeParser implements OKHttpResultBuilder {
    final NoticeApi api;

    UserNoticeParser(NoticeApi api) {
        this.api = api;
    }


    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }

    public MessageCenterResult parseResult(String result) {
        LogUtils.logError("test", "result=------" + result);
        return JsonUtils.fromJson(result, MessageCenterResult.class);
    }
}
