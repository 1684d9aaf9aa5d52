/*
 * Wraps one SearchUserData in the error/msg envelope; null data means there is no user id to read.
 */
package com.zalravex.app.model.contact;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class SearchUserResult extends BaseResult implements Serializable {

    SearchUserData data;

    public SearchUserData getData() {
        return data;
    }

    public void setData(SearchUserData data) {
        this.data = data;
    }
}
