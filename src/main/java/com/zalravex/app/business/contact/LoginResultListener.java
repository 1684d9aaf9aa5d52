/*
 * Once a chat login request reports a result, this listener starts another load of the message
 * list with no loading step; the reported ids are ignored.
 */
package com.zalravex.app.business.contact;

import com.zalravex.app.business.user.api.ResultListener;

class LoginResultListener implements ResultListener {
    final ContactMessageFragment owner;

    LoginResultListener(ContactMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String otherItemGroupId, String identityItemGroupId, String otherItemUserId, String identityMemberId, String memberIdentity) {
        owner.loadData(false, false);
    }
}
