/*
 * Parses the sign-info response of SignApi.requestSignData into a CommonDataResult: an
 * empty-string data field becomes an empty object, the text is logged, then it is deserialized;
 * createResultObject is the hook the HTTP layer calls.
 */
package com.zalravex.app.business.sign.api;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.CommonDataResult;

/**
 * <p>
 * 文件描述：通用类型解析类
 */
class CommonDataResultBuilder implements OKHttpResultBuilder {
    final SignApi api;

    CommonDataResultBuilder(SignApi api) {
        this.api = api;
    }

    public CommonDataResult parseCommonData(String result) {
        // 空字符串的data替换为空对象，便于解析
        if (!TextUtils.isEmpty(result) && result.contains("\"data\":\"\"")) {
            result = result.replace("\"data\":\"\"", "\"data\":{}");
        }
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, CommonDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseCommonData(result);
    }
}
