/*
 * Turns a raw response body into a MyWalletData for the wallet-info request, logging the body
 * first.
 */
package com.zalravex.app.business.my_wallet.api;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpResultBuilder;
import com.zalravex.app.model.wallet.MyWalletData;

class MyWalletResultBuilder implements OKHttpResultBuilder {

    final MyWalletApi api;

    MyWalletResultBuilder(MyWalletApi api) {
        this.api = api;
    }

    /**
     * The body is logged at error level under the tag "test" before JSON parsing.
     */
    public MyWalletData parseWalletData(String result) {
        LogUtils.logError("test", "result=" + result);
        return JsonUtils.fromJson(result, MyWalletData.class);
    }

    @Override
    public Object createResultObject(String result) {
        return parseWalletData(result);
    }
}
