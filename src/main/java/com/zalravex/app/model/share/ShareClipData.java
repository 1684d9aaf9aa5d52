/*
 * Adds a ShareClip payload in data to the BaseResult fields; getData() returns null until data is
 * set.
 */
package com.zalravex.app.model.share;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class ShareClipData extends BaseResult implements Serializable{

    private ShareClip data;

    public ShareClip getData() {
        return data;
    }

    public void setData(ShareClip data) {
        this.data = data;
    }

}
