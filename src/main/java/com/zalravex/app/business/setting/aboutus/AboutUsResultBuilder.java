/*
 * Logs the raw about-us response, turns an empty-string data field into an empty object, and
 * deserializes the text into SetingAboutResult; createResultObject, the hook the HTTP layer calls,
 * just delegates to parseResult.
 */
package com.zalravex.app.business.setting.aboutus;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.setting.SetingAboutResult;

/**
 * <p>
 * 文件描述：获取关于我们信息解析
 */
class AboutUsResultBuilder implements OKHttpResultBuilder {
    final AboutUsApi api;

    AboutUsResultBuilder(AboutUsApi api) {
        this.api = api;
    }

    public SetingAboutResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        // 空字符串的data替换为空对象，便于解析
        if (result.contains("\"data\": \"\"")) {
            result = result.replace("\"data\": \"\"", "\"data\": {}");
        }

        return JsonUtils.fromJson(result, SetingAboutResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return this.parseResult(result);
    }
}
