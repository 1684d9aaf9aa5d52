/*
 * Wraps NewNoticeData in the error/msg envelope; call hasNoRead() on data only after a null check.
 */
package com.zalravex.app.model.contact;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class NewNoticeResult extends BaseResult implements Serializable {
    private NewNoticeData data;

    public NewNoticeData getData() {
        return data;
    }

    public void setData(NewNoticeData data) {
        this.data = data;
    }
}
