/*
 * Parses the auto-add group list response into a GroupListResult for FansApi.getAutoAddGroups.
 */
package com.zalravex.app.business.fans.net;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fans.group.GroupListResult;

/**
 * Function: 微信列表json解析类
 *
 */

class GroupListParser implements OKHttpResultBuilder {

    final FansApi api;

    GroupListParser(FansApi api) {
        this.api = api;
    }

    public GroupListResult parseGroupList(String jsonData) {
        // A list sent as an empty string is rewritten to an empty array, so it parses as a list
        // with no entries. Only that exact text matches.
        if (!TextUtils.isEmpty(jsonData) && jsonData.contains("\"list\":\"\"")) {
            jsonData = jsonData.replace("\"list\":\"\"", "\"list\":[]");
        }
        return JsonUtils.fromJson(jsonData, GroupListResult.class);
    }

    @Override
    public Object createResultObject(String jsonData) {
        return parseGroupList(jsonData);
    }
}
