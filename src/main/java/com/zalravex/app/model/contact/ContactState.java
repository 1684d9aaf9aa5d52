/*
 * Pairs a phone number with an int state code and a user id; the three fields have getters only.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class ContactState implements Serializable {

    private String mobile;
    private int state;//0 未注册 3 可加好友
    private String userId;

    public String getMobile() {
        return mobile;
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }
}
