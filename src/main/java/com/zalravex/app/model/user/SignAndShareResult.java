/*
 * Extends BaseResult with one SignAndShareInfo payload, null until setData stores it; the getter
 * returns that same object.
 */
package com.zalravex.app.model.user;

import com.zalravex.app.model.BaseResult;

public class SignAndShareResult extends BaseResult {

    private SignAndShareInfo data;

    public SignAndShareInfo getData() {
        return data;
    }

    public void setData(SignAndShareInfo data) {
        this.data = data;
    }
}
