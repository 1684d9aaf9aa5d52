/*
 * Response wrapper that holds a list of VerifyInfoListInfo entries in data, which stays null until
 * setData is called.
 */
package com.zalravex.app.model.messagecenter;

import com.zalravex.app.model.BaseResult;

import java.util.List;

/**
 * 申请升级角色 待审核列表
 */
public class VerifyInfoListResult extends BaseResult {
    private List<VerifyInfoListInfo> data;

    public List<VerifyInfoListInfo> getData() {
        return data;
    }

    public void setData(List<VerifyInfoListInfo> data) {
        this.data = data;
    }
}
