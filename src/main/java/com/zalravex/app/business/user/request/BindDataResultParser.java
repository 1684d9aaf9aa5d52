/*
 * Turns the response text of the bind requests into a BindDataResult by JSON parsing;
 * WeixinBindRequest passes it to each post.
 */
package com.zalravex.app.business.user.request;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.login.BindDataResult;

class BindDataResultParser implements OKHttpResultBuilder {

    @Override
    public Object createResultObject(String result) {
        return JsonUtils.fromJson(result, BindDataResult.class);
    }
}
