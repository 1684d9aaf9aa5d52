/*
 * Parses the goods-info response into GoodsDetailResultData after logging the raw body;
 * GoodsDetailApi.getGoodsInfo attaches it to each request it posts.
 */
package com.zalravex.app.business.mall.goodsdetail.presenter;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.mall.goods_detail.GoodsDetailResultData;

class GoodsDetailResultBuilder implements OKHttpResultBuilder {
    final GoodsDetailApi owner;

    GoodsDetailResultBuilder(GoodsDetailApi api) {
        owner = api;
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }

    public GoodsDetailResultData parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        /**
         * data 为空字符串时替换为空对象
         */
        if (result.contains("\"data\":\"\"")) {
            // Every exact "data":"" with no spaces becomes "data":{}, e.g. {"data":""} turns into
            // {"data":{}}, so data parses as an empty object rather than a string.
            result = result.replace("\"data\":\"\"", "\"data\":{}");
        }
        return JsonUtils.fromJson(result, GoodsDetailResultData.class);
    }
}
