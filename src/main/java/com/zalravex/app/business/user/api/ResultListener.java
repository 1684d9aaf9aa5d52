/*
 * Callback that receives user name, password, both group ids and token together in one call.
 */
package com.zalravex.app.business.user.api;

public interface ResultListener {

    void onResult(String username, String password, String groupId, String parentGroupId, String token);
}
