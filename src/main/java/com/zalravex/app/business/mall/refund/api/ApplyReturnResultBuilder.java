/*
 * Turns the apply-return response body into a CommonDataResult. It logs the raw body, rewrites
 * each "page":"" pair to "page":"0", logs the result and parses it with JsonUtils.
 * createResultObject simply returns parseResult.
 */
package com.zalravex.app.business.mall.refund.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

class ApplyReturnResultBuilder implements OKHttpResultBuilder {
    final RefundApi api;
    ApplyReturnResultBuilder(RefundApi api){
        this.api = api;
    }

    public CommonDataResult parseResult(String result) {
        // A null body throws NullPointerException at contains. String.replace rewrites every
        // matching pair, not only the first.
        LogUtils.logError("orderdata--CollectListApi", "result="+result);
        if(result.contains("\"page\":\"\""))
            result = result.replace("\"page\":\"\"", "\"page\":\"0\"");
        LogUtils.logError("orderdata--CollectListApireplace", "result="+result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
