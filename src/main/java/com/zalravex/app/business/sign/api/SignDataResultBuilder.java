/*
 * Turns the sign/sign response of SignApi.requestSign into a SignDataResult, using the same
 * clean-up as the sign-info builder: an empty-string data field is replaced by an empty object
 * before the text is logged and deserialized.
 */
package com.zalravex.app.business.sign.api;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.sign.SignDataResult;

/**
 * <p>
 * 文件描述：签到结果的解析类
 */
class SignDataResultBuilder implements OKHttpResultBuilder {
    final SignApi api;

    SignDataResultBuilder(SignApi api) {
        this.api = api;
    }

    public SignDataResult parseSignData(String result) {
        // 空字符串的data替换为空对象，便于解析
        if (!TextUtils.isEmpty(result) && result.contains("\"data\":\"\"")) {
            result = result.replace("\"data\":\"\"", "\"data\":{}");
        }
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, SignDataResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseSignData(result);
    }
}
