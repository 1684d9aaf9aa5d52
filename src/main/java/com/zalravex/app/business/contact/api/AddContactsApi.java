/*
 * Sends a user's list of mobile numbers to the add-contacts endpoint. The method builds a JSON
 * data payload, gets a verify value from BaseApi.buildVerify, and posts the task through
 * OkHttpUtils with an AddContactsResultBuilder, which turns the response body into a
 * ContactStateResult for the callback.
 */
package com.zalravex.app.business.contact.api;

import android.content.Context;

import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.base.util.JsonUtils;
import com.zalravex.app.common.api.BaseApi;

import java.util.ArrayList;
import java.util.HashMap;

public class AddContactsApi extends BaseApi {

    public AddContactsApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * The contacts list goes into the payload as a JSON array under "mobiles"; the map's values
     * are typed Object so a list and a string can sit side by side.
     */
    public void addContacts(String userId, ArrayList<String> contacts,
                            OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(201);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=contacts/add_contacts");

        HashMap<String, String> requestMap = new HashMap<String, String>();

        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("userId", userId);
        dataMap.put("mobiles", contacts);
        String json = JsonUtils.toJson(dataMap);

        requestMap.put("data", json);
        // Unlike the ContactApi requests, which pass "1.0", this passes an empty string as the
        // second argument to buildVerify.
        requestMap.put("verify", buildVerify(json, ""));
        task.setRequestParams(requestMap);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new AddContactsResultBuilder(this));
    }
}
