/*
 * Builds two withdrawal requests. requestWithdrawData uses task 4202 and user/withdraw to fetch a
 * user's bank cards, balance, maximum and fee. submitWithdraw uses task 4201 and
 * user/withdraw_post to post an amount for a chosen bank record. Both use the same envelope: the
 * arguments as a JSON "data" field plus a "verify" value derived from that exact JSON. Each is
 * then posted through the shared OkHttpUtils instance, with a result builder that fixes the parsed
 * response type.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit;

import android.content.Context;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.common.api.BaseApi;

import java.util.HashMap;

public class WithdrawApi extends BaseApi {

    public WithdrawApi(Context context, String tag) {
        super(context, tag);
    }

    public void requestWithdrawData(String userId, OKHttpCallback callback) {
        // WithdrawDepositActivity.onSuccess dispatches on 4202, so this id must match there.
        OKHttpTask task = new OKHttpTask(4202);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/withdraw");
        HashMap<String, String> requestParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId",userId);
        String data = JsonUtils.toJson(params);
        requestParams.put("data", data);
        requestParams.put("verify", createVerify(data, ""));
        task.setRequestParams(requestParams);
        LogUtils.logError("test--WithDrawData","request="+requestParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new WithDrawDataResultBuilder(this));
    }

    public void submitWithdraw(String userId, String money,String userBankId, OKHttpCallback callback) {
        // The response is parsed as CommonDataResult by WithdrawResultBuilder, not as
        // WithDrawData.
        OKHttpTask task = new OKHttpTask(4201);
        task.setTag(tag);
        task.setUrl(getBaseUrl() + "?s=user/withdraw_post");
        HashMap<String, String> requestParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("money",money);
        params.put("userBankId",userBankId);
        String data = JsonUtils.toJson(params);
        requestParams.put("data", data);
        requestParams.put("verify", createVerify(data, ""));
        task.setRequestParams(requestParams);
        LogUtils.logError("test--WithdrawApi","request="+requestParams);
        task.setCallback(callback);
        OkHttpUtils.getInstance(context).post(task, new WithdrawResultBuilder(this));
    }

}
