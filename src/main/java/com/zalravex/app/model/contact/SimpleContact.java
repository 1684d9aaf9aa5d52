/*
 * Mutable bean for one phone contact: number, display name, state code, matching user id and two
 * long ids, all passed through getters and setters unchecked.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class SimpleContact implements Serializable {
    private String mobile;
    /**
     * Same int shape as ContactState.state, so a state read there can be copied in with setState.
     */
    private int state;
    private String userId;
    private String name;
    /**
     * Both ids are long and default to 0, which cannot be told apart from a value that was never
     * set.
     */
    private long rawContactId;
    private long contactId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRawContactId() {
        return rawContactId;
    }

    public void setRawContactId(long rawContactId) {
        this.rawContactId = rawContactId;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }
}
