/*
 * Unread friend-request count plus one applicant; NewNoticeData.hasNoRead() treats a noRead above
 * 0 as unread.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class UserFriendData implements Serializable {

    private int noRead;
    private UserFriendApplyData apply;

    public int getNoRead() {
        return noRead;
    }

    public UserFriendApplyData getApply() {
        return apply;
    }
}
