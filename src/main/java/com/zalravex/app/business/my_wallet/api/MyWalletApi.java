package com.zalravex.app.business.my_wallet.api;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the wallet requests to the "?s=" routes under the base URL.
 */
public class MyWalletApi extends BaseApi {

    public MyWalletApi(Context context, String tag) {
        super(context, tag);
    }

    /**
     * Loads wallet info for a user. The parsed reply reaches the callback as a MyWalletData
     * through MyWalletResultBuilder.
     */
    public void requestWalletInfo(String userId, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(3801);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/my_wallet");

        // The payload travels as one JSON string in "data". For example, userId "42" becomes
        // {"userId":"42"}, and "verify" is computed by createVerify from exactly that string, so
        // the two must be built from the same text.
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> dataObjects = new HashMap<>();
        dataObjects.put("userId", userId);
        String data = JsonUtils.toJson(dataObjects);
        params.put("data", data);
        params.put("verify", createVerify(data, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context)
                .post(task, new MyWalletResultBuilder(this));
    }


    /**
     * Checks a pay password. It uses the same data-and-verify scheme with both fields in the JSON,
     * and its reply is parsed by CommonResultBuilder instead.
     */
    public void verifyPayPassword(String userId, String payPass, OKHttpCallback callback) {
        OKHttpTask task = new OKHttpTask(3802);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/pay_pass_validation");

        HashMap<String, String> params = new HashMap<>();
        Map<String, String> dataObjects = new HashMap<>();
        dataObjects.put("userId", userId);
        dataObjects.put("payPass", payPass);
        String data = JsonUtils.toJson(dataObjects);
        params.put("data", data);
        params.put("verify", createVerify(data, ""));
        task.setRequestParams(params);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context)
                .post(task, new CommonResultBuilder(this));
    }


}
