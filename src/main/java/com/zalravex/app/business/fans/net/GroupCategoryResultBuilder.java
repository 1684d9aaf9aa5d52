/*
 * Turns a response body into a GroupCategoryResult for the OkHttp callback layer.
 * createResultObject delegates to parseResult, which logs the full body at error level under the
 * tag "test" and then deserializes it unchanged with JsonUtils.
 */
package com.zalravex.app.business.fans.net;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fans.group.GroupCategoryResult;

class GroupCategoryResultBuilder implements OKHttpResultBuilder<GroupCategoryResult> {

    final FansApi callback;

    GroupCategoryResultBuilder(FansApi callback) {
        this.callback = callback;
    }

    @Override
    public GroupCategoryResult createResultObject(String result) {
        return parseResult(result);
    }

    public GroupCategoryResult parseResult(String result) {

        LogUtils.logError("test", "result=" + result);

        return JsonUtils.fromJson(result, GroupCategoryResult.class);
    }
}
