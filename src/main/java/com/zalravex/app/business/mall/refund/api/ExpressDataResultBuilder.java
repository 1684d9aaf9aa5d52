/*
 * Parses the express-list response body into OrderExpressData. It logs the body before and after
 * turning each "page":"" pair into "page":"0", then hands it to JsonUtils. createResultObject only
 * forwards to parseResult.
 */
package com.zalravex.app.business.mall.refund.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.refund.OrderExpressData;

class ExpressDataResultBuilder implements OKHttpResultBuilder {
    final RefundApi api;
    ExpressDataResultBuilder(RefundApi api){
        this.api = api;
    }

    public OrderExpressData parseResult(String result) {
        // contains needs a non-null body. The rewrite happens before parsing, so the parser never
        // sees the empty page value.
        LogUtils.logError("orderdata--CollectListApi", "result="+result);
        if(result.contains("\"page\":\"\""))
            result = result.replace("\"page\":\"\"", "\"page\":\"0\"");
        LogUtils.logError("orderdata--CollectListApireplace", "result="+result);
        return JsonUtils.fromJson(result, OrderExpressData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
