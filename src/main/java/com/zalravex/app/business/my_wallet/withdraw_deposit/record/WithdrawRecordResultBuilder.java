/*
 * Turns the raw withdrawal list response into WithDrawRecords for the HTTP layer;
 * createResultObject delegates to parse, which logs the body and rewrites an empty data array
 * before deserializing.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit.record;

import android.text.TextUtils;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.withdraw.WithDrawRecords;

class WithdrawRecordResultBuilder implements OKHttpResultBuilder {
    final WithdrawRecordRequest request;

    WithdrawRecordResultBuilder(WithdrawRecordRequest request) {
        this.request = request;
    }

    public WithDrawRecords parse(String result) {
        LogUtils.logError("orderdata--WithDrawRecords", "result=" + result);
        // An empty "data":[] becomes an empty object so it can be read as the object that
        // getData().getLists() expects.
        if (!TextUtils.isEmpty(result) && result.contains("\"data\":[]")) {
            result = result.replace("\"data\":[]", " \"data\": {}");
        }
        return JsonUtils.fromJson(result, WithDrawRecords.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parse(result);
    }
}
