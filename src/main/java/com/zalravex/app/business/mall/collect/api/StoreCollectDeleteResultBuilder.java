/*
 * Parses the reply of CollectListApi.deleteCollectStore into a CommonDataResult:
 * createResultObject hands the raw JSON to parseResult, which logs it, patches an empty page value
 * and deserializes it with JsonUtils.
 */
package com.zalravex.app.business.mall.collect.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

/**
 * 店铺收藏删除解析
 */
class StoreCollectDeleteResultBuilder implements OKHttpResultBuilder {
    final CollectListApi api;

    StoreCollectDeleteResultBuilder(CollectListApi api) {
        this.api = api;
    }


    @Override
    public Object createResultObject(String json) {
        return parseResult(json);
    }

    public CommonDataResult parseResult(String json) {
        LogUtils.logError("orderdata--CollectListApi", "result=" + json);


        // Turns "page":"" into "page":"0" before parsing; json must be non-null since contains is
        // called on it.
        if (json.contains("\"page\":\"\"")){


            json= json.replace("\"page\":\"\"","\"page\":\"0\"");
        }
        LogUtils.logError("orderdata--CollectListApireplace", "result=" + json);

        return JsonUtils.fromJson(json, CommonDataResult.class);
    }

}
