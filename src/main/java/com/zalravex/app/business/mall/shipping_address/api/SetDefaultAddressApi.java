/*
 * Asks the server to make one address the user's default. userId and addressId are serialized to
 * JSON under "data" and signed into "verify" with "1.0" as the second argument. They are posted
 * with the caller's callback, and SetDefaultAddressResultBuilder parses the reply into a
 * CommonDataResult.
 */
package com.zalravex.app.business.mall.shipping_address.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class SetDefaultAddressApi extends BaseApi {
    public SetDefaultAddressApi(Context context, String tag) {
        super(context, tag);
    }

    public void setDefaultAddress(String userId, String addressId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(3401);
        task.setTag(this.tag);
        task.setUrl(getBaseUrl() + "?s=address/default_address");
        HashMap<String, String> allParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("addressId", addressId);
        String data = JsonUtils.toJson(params);
        allParams.put("data", data);
        //签名
        String verify = createVerify(data, "1.0");
        // Signed with "1.0" as the second argument, the same as delete and update.
        allParams.put("verify", verify);
        task.setRequestParams(allParams);
        LogUtils.logError("orderdata--setDefaultAddress", "request=" + allParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new SetDefaultAddressResultBuilder(this));
    }

}
