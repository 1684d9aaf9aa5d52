package com.zalravex.app.model.login;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

/**
 * Response of a bind call (WeChat or phone). data.isBind = 1: the WeChat account or the phone is
 * already bound to another user; data.status = 1: the binding was made.
 */
public class BindDataResult extends BaseResult implements Serializable {

    private BindData data;

    public BindData getData() {
        return data;
    }

    public boolean isBound() {
        return data != null && data.isBind == 1;
    }

    public boolean isActionSuccess() {
        return data != null && data.status == 1;
    }

    public static class BindData implements Serializable {
        private int isBind;
        private int status;
    }
}
