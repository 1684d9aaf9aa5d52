/*
 * Turns the response of ContactApi.fetchNewNotices into a NewNoticeResult. Before parsing, an
 * "apply" or "content" field sent as an empty array is rewritten to an empty object, so both
 * fields keep an object shape even when they hold nothing.
 */
package com.zalravex.app.business.contact.api;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.contact.NewNoticeResult;

class NewNoticeResultBuilder implements OKHttpResultBuilder {
    final ContactApi owner;

    NewNoticeResultBuilder(ContactApi owner) {
        this.owner = owner;
    }

    public NewNoticeResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        // empty objects may arrive as [], turn them into {} before parsing
        if (!TextUtils.isEmpty(result)) {
            // The two fields are checked independently; for example {"apply":{},"content":[]} has
            // only content rewritten. A null body skips both checks because TextUtils.isEmpty is
            // true for null.
            if (result.contains("\"apply\":[]")) {
                result = result.replace("\"apply\":[]", "\"apply\":{}");
            }
            if (result.contains("\"content\":[]")) {
                result = result.replace("\"content\":[]", "\"content\":{}");
            }
        }
        return JsonUtils.fromJson(result, NewNoticeResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
