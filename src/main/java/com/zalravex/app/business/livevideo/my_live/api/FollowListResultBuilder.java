/*
 * Turns the text of a followed-anchors response into a MyFocusResult. MyLiveApi.requestFollowList
 * supplies this builder, and createResultObject passes the text to parseResult, which logs it,
 * replaces an empty page value with "0", logs it again and parses the JSON.
 */
package com.zalravex.app.business.livevideo.my_live.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.livevideo.my_live.MyFocusResult;

/**
 * Description: 关注
 */
class FollowListResultBuilder implements OKHttpResultBuilder {

    final MyLiveApi api;

    FollowListResultBuilder(MyLiveApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }

    public MyFocusResult parseResult(String result) {
        LogUtils.logError("orderdata--CollectListApi", "result=" + result);
        // Only the exact text "page":"" is rewritten; any other form of the page field is parsed
        // as received.
        if (result.contains("\"page\":\"\"")) {
            result = result.replace("\"page\":\"\"", "\"page\":\"0\"");
        }
        LogUtils.logError("orderdata--CollectListApireplace", "result=" + result);
        return JsonUtils.fromJson(result, MyFocusResult.class);
    }

}
