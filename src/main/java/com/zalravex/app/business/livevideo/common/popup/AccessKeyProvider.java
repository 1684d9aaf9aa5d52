/*
 * Supplies the Alivc player with its access key: each call to getAccessToken builds a new
 * AccessKey from two fixed constant strings.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.alivc.player.AccessKey;
import com.alivc.player.AccessKeyCallback;

class AccessKeyProvider implements AccessKeyCallback {

    private final LivePlayerHelper owner;

    AccessKeyProvider(LivePlayerHelper owner) {
        this.owner = owner;
    }

    @Override
    public AccessKey getAccessToken() {
        return new AccessKey ("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
    }
}
