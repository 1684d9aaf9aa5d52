/*
 * Share-menu callback that builds live share content from its stored fields and sends it to the
 * chosen platform. It falls back from ShareBuilder to ShareUtil when the first path returns false.
 */
package com.zalravex.app.business.livevideo.push;

import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.ShareCallback;
import com.zalravex.app.common.share.ShareContent;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.ShareUtil;

/**
 * 分享处理
 */

class ShareRequestHandler implements ShareCallback {
    final PushVideoMenuFragment fragment;
    final String title;
    final String text;
    final String imageUrl;
    final String url;
    /**
     * The constructor takes url before imageUrl, the reverse of the order ShareContent receives
     * them, so callers must pass them in this order.
     */
    ShareRequestHandler(PushVideoMenuFragment fragment, String title, String text, String url, String imageUrl) {
        this.fragment = fragment;
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
    }
    @Override
    public void onShareItemSelected(ShareItem shareItem) {
        // A missing item or platform ends the call with nothing shared.
        if (shareItem == null || shareItem.getPlatform() == null) {
            return;
        }
        ShareContent content = new ShareContent("live", title, text,
                imageUrl, url, null);
        shareItem.setContent(content);
        // tryShare is attempted first. When it returns false, the share dialog opens with the same
        // content. SharePlatformListener reports the outcome.
        if (!ShareBuilder.share(fragment.activity, shareItem, new SharePlatformListener(this))) {
            // The fallback passes the platform name and the content fields, with a new result
            // listener.
            ShareUtil.share(fragment.activity, shareItem.getPlatform().getName(), content.getTitle(), content.getText(), content.getShareUrl(),
                    content.getImageUrl(), null, new SharePlatformListener(this));
        }
    }
}
