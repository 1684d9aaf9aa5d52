/*
 * Turns the paged notice response of ContactApi.fetchUserNotices into a UserNoticeResult. The raw
 * body is logged at error level and then parsed with no rewrite of empty fields.
 */
package com.zalravex.app.business.contact.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.contact.UserNoticeResult;

class UserNoticeResultBuilder implements OKHttpResultBuilder {
    final ContactApi owner;

    UserNoticeResultBuilder(ContactApi owner) {
        this.owner = owner;
    }

    public UserNoticeResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, UserNoticeResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
