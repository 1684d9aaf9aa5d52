/*
 * Carries the list of UserDynamic entries in the error/msg envelope; the list may be null, so
 * check isSuccess() and null first.
 */
package com.zalravex.app.model.contact;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDynamicResult extends BaseResult implements Serializable {

    ArrayList<UserDynamic> data;

    public ArrayList<UserDynamic> getData() {
        return data;
    }

    public void setData(ArrayList<UserDynamic> data) {
        this.data = data;
    }
}
