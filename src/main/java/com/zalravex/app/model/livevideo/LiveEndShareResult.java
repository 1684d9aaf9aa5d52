/*
 * Response wrapper extending BaseResult whose data is a LiveEndShareInfo describing the ended
 * session to share.
 */
package com.zalravex.app.model.livevideo;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class LiveEndShareResult extends BaseResult implements Serializable {
    private LiveEndShareInfo data;

    public LiveEndShareInfo getData() {
        return data;
    }

    public void setData(LiveEndShareInfo data) {
        this.data = data;
    }
}
