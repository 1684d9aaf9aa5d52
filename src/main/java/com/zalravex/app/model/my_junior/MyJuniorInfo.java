/*
 * Read-only junior record whose rec flag is exposed only as a boolean through isRec.
 */
package com.zalravex.app.model.my_junior;

import java.io.Serializable;

/**
 * One junior of the user. rec = 1: a direct recommendation.
 */
public class MyJuniorInfo implements Serializable {

    private String userId;
    private String userName;
    private String avatar;
    private String mobile;
    private int rec;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Exact match on 1: a rec of 0, of 2, or an absent value (0) all give false.
     */
    public boolean isRec() {
        return rec == 1;
    }
}
