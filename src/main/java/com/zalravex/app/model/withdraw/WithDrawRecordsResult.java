/*
 * Extends BaseResult with two lists, data for WithDrawRecord entries and localData for
 * WithDrawRecordItem entries. Each list is stored and returned as the same reference, and neither
 * is filled from the other here.
 */
package com.zalravex.app.model.withdraw;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户提现记录
 */


public class WithDrawRecordsResult extends BaseResult implements Serializable {
    //正常请求数据
    private ArrayList<WithDrawRecord> data;
    //本地构造数据
    private ArrayList<WithDrawRecordItem> localData;

    public ArrayList<WithDrawRecord> getData() {
        return data;
    }

    public ArrayList<WithDrawRecordItem> getLocalData() {
        return localData;
    }

    public void setData(ArrayList<WithDrawRecord> data) {
        this.data = data;
    }

    public void setLocalData(ArrayList<WithDrawRecordItem> localData) {
        this.localData = localData;
    }
}
