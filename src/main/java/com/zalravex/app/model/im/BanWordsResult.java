/*
 * Serializable response wrapper extending BaseResult whose data is one BanWordsData object, read
 * and replaced through plain accessors.
 */
package com.zalravex.app.model.im;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class BanWordsResult extends BaseResult implements Serializable {

    private BanWordsData data;

    public BanWordsData getData() {
        return data;
    }

    public void setData(BanWordsData data) {
        this.data = data;
    }
}
