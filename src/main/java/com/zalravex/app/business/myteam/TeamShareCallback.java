/*
 * Fills the chosen share target with the title, description, image URL and link given at
 * construction, then passes it to ShareBuilder.share with the activity.
 */
package com.zalravex.app.business.myteam;

import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.ShareCallback;
import com.zalravex.app.common.share.ShareContent;
import com.zalravex.app.common.share.ShareItem;

/**
 * 分享回调
 */
class TeamShareCallback implements ShareCallback {
    final MyTeamActivity activity;

    final String title;
    final String description;
    final String link;
    final String imageUrl;

    TeamShareCallback(MyTeamActivity activity, String title, String description, String link, String imageUrl) {
        this.activity = activity;
        this.title = title;

        this.description = description;
        this.link = link;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onShareItemSelected(ShareItem item) {
        // Items with no platform are ignored. The content's first argument is the literal "share"
        // and its last is null.
        if ((item != null) && (item.getPlatform() != null)) {
            ShareContent shareContent = new ShareContent("share", title, description, imageUrl, link, null);
            item.setContent(shareContent);
            ShareBuilder.share(activity, item);
        }
    }
}
