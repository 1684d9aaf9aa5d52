/*
 * Turns the notice-list response body into a MessageListResult through JsonUtils. It logs the raw
 * text, rewrites an empty page value, logs the result and then parses it.
 */
package com.zalravex.app.business.message_center.notice;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.messagecenter.MessageListResult;

/**
 * 解析消息列表结果
 */
class NoticeListParser implements OKHttpResultBuilder {
    final NoticeApi api;

    NoticeListParser(NoticeApi api) {
        this.api = api;
    }


    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }

    public MessageListResult parseResult(String result) {
        LogUtils.logError("orderdata--CollectListApi", "result="+result);
        // Every "page":"" in the body becomes "page":"0", so {"page":""} is parsed as {"page":"0"}
        // and other page values stay as they are; result must not be null here.
        if (result.contains("\"page\":\"\"")) {
            result = result.replace("\"page\":\"\"","\"page\":\"0\"");
        }
        LogUtils.logError("orderdata--CollectListApireplace", "result="+result);
        return JsonUtils.fromJson(result, MessageListResult.class);
    }
}
