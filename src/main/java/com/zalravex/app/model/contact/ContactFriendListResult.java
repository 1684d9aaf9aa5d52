/*
 * Wraps one ContactFriendData page in the error/msg envelope; the field is package-private, so
 * code in the same package can read it directly.
 */
package com.zalravex.app.model.contact;

import com.zalravex.app.model.BaseResult;

import java.io.Serializable;

public class ContactFriendListResult extends BaseResult implements Serializable {

    ContactFriendData data;

    public ContactFriendData getData() {
        return data;
    }

    public void setData(ContactFriendData data) {
        this.data = data;
    }
}
