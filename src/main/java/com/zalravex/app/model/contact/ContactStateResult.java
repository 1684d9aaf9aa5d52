/*
 * Carries a list of ContactState entries in the error/msg envelope; the list is null until filled,
 * so check isSuccess() and null before iterating.
 */
package com.zalravex.app.model.contact;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactStateResult extends BaseResult implements Serializable {

    ArrayList<ContactState> data;

    public ArrayList<ContactState> getData() {
        return data;
    }

    public void setData(ArrayList<ContactState> data) {
        this.data = data;
    }
}
