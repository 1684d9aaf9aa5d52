/*
 * Holds only the user id found by a search, read through its getter.
 */
package com.zalravex.app.model.contact;

import java.io.Serializable;

public class SearchUserData implements Serializable {

    private String userId;

    public String getUserId() {
        return userId;
    }
}
