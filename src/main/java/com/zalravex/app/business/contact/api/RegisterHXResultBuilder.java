/*
 * Turns the response of ContactApi.registerHX into a RegisterHXResult. Before parsing, a data
 * field sent as an empty array or as an empty string is rewritten to {}, so the model always gets
 * an object for data.
 */
package com.zalravex.app.business.contact.api;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.contact.RegisterHXResult;

class RegisterHXResultBuilder implements OKHttpResultBuilder {
    final ContactApi owner;

    RegisterHXResultBuilder(ContactApi owner) {
        this.owner = owner;
    }

    public RegisterHXResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        // an empty data object may arrive as [] or "", turn it into {} before parsing
        if (!TextUtils.isEmpty(result)) {
            // The two forms are handled one after the other; a body never holds both for a single
            // data key, so at most one rewrite applies to it.
            if (result.contains("\"data\":[]")) {
                result = result.replace("\"data\":[]", "\"data\":{}");
            }
            // Only the exact spelling with no spaces matches: {"data":""} becomes {"data":{}},
            // while "data": "" with a space is left unchanged.
            if (result.contains("\"data\":\"\"")) {
                result = result.replace("\"data\":\"\"", "\"data\":{}");
            }
        }
        return JsonUtils.fromJson(result, RegisterHXResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
