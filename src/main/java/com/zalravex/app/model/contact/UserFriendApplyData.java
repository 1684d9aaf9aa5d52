/*
 * Name and avatar of the applicant nested under UserFriendData.apply, both read-only.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class UserFriendApplyData implements Serializable {

    private String userName;
    private String avatar;

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }
}
