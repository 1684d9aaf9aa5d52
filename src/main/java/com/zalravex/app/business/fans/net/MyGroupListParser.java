/*
 * Parses the response of FansApi.getMyAutoAddGroups into a MyGroupListResult through
 * createResultObject. The body goes to JsonUtils unchanged, and an empty-string list is not
 * rewritten as it is in GroupListParser.
 */
package com.zalravex.app.business.fans.net;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.fans.group.MyGroupListResult;

/**
 * Function: 我加入过的微信列表json解析类
 *
 */

class MyGroupListParser implements OKHttpResultBuilder {

    final FansApi api;

    MyGroupListParser(FansApi api) {
        this.api = api;
    }

    public MyGroupListResult parseMyGroupList(String jsonData) {
        return JsonUtils.fromJson(jsonData, MyGroupListResult.class);
    }

    @Override
    public Object createResultObject(String jsonData) {
        return parseMyGroupList(jsonData);
    }
}
