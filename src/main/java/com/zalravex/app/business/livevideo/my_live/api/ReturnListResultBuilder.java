/*
 * Turns the text of a return-order list response into a ReturnListResult.
 * MyLiveApi.requestReturnList supplies this builder, and createResultObject passes the text to
 * parseResult, which logs it, replaces an empty page value with "0", logs it again and parses the
 * JSON.
 */
package com.zalravex.app.business.livevideo.my_live.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.livevideo.my_live.ReturnListResult;

/**
 * Description:  退货
 */
class ReturnListResultBuilder implements OKHttpResultBuilder {

    final MyLiveApi api;

    ReturnListResultBuilder(MyLiveApi api) {
        this.api = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }

    public ReturnListResult parseResult(String result) {
        LogUtils.logError("orderdata--CollectListApi", "result=" + result);
        // Only the exact text "page":"" is rewritten, so the page field holds a numeric string
        // before parsing.
        if (result.contains("\"page\":\"\"")) {
            result = result.replace("\"page\":\"\"", "\"page\":\"0\"");
        }
        LogUtils.logError("orderdata--CollectListApireplace", "result=" + result);
        return JsonUtils.fromJson(result, ReturnListResult.class);
    }

}
