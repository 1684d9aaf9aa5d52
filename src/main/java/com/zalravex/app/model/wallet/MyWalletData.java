/*
 * Wraps one MyWalletItem as the data payload next to BaseResult's inherited fields; getData
 * returns null until setData is called.
 */
package com.zalravex.app.model.wallet;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * 我的钱包
 */
public class MyWalletData extends BaseResult implements Serializable {
    private MyWalletItem data;

    public MyWalletItem getData() {
        return data;
    }

    public void setData(MyWalletItem data) {
        this.data = data;
    }
}
