/*
 * Turns the add-contacts response body into a ContactStateResult. OkHttpUtils calls
 * createResultObject with the raw body, which is logged at error level and passed to JsonUtils
 * unchanged.
 */
package com.zalravex.app.business.contact.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.contact.ContactStateResult;

class AddContactsResultBuilder implements OKHttpResultBuilder {
    final AddContactsApi owner;

    AddContactsResultBuilder(AddContactsApi owner) {
        this.owner = owner;
    }

    public ContactStateResult parseResult(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, ContactStateResult.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseResult(result);
    }
}
