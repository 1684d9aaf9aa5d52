/*
 * Turns the friend-list response of ContactApi.fetchFriendList into a ContactFriendListResult.
 * Before parsing, an empty "data":[] is rewritten to "data":{} so the parser finds an object where
 * the model expects one. A null or empty body skips the rewrite and goes straight to JsonUtils.
 */
package com.zalravex.app.business.contact.api;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.contact.ContactFriendListResult;

class ContactFriendListResultBuilder implements OKHttpResultBuilder {
    final ContactApi owner;

    ContactFriendListResultBuilder(ContactApi owner) {
        this.owner = owner;
    }

    public ContactFriendListResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        // an empty data object may arrive as [], turn it into {} before parsing
        if (!TextUtils.isEmpty(result)) {
            // The match is plain text with no whitespace, and replace changes every occurrence,
            // including any nested "data":[] deeper in the body.
            if (result.contains("\"data\":[]")) {
                result = result.replace("\"data\":[]", "\"data\":{}");
            }
        }
        return JsonUtils.fromJson(result, ContactFriendListResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
