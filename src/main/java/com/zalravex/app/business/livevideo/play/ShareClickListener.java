package com.zalravex.app.business.livevideo.play;

import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.ShareCallback;
import com.zalravex.app.common.share.ShareContent;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.ShareUtil;

/**
 * Fills the chosen share item with the live room's content and shares it, falling back to a share
 * dialog.
 */
class ShareClickListener implements ShareCallback  {
    final VideoPlayMenuFragment owner;
    final String title;
    final String content;
    final String imageUrl;
    final String shareUrl;

    ShareClickListener(VideoPlayMenuFragment owner, String title, String content, String shareUrl, String imageUrl) {
        this.owner = owner;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onShareItemSelected(ShareItem item) {
        // Items without a platform are ignored, since the dialog fallback needs the platform name.
        if (item != null && item.getPlatform() != null) {
            ShareContent shareContent = new ShareContent("live",
                    title, content, imageUrl, shareUrl, null);
            item.setContent(shareContent);
            // When handleShare returns false, a share dialog is opened. The outcome goes to
            // ShareResultListener.
            if (!ShareBuilder.share(owner.activity, item, new ShareResultListener(this))) {
                ShareUtil.share(owner.activity, item.getPlatform().getName(), shareContent.getTitle(),
                        shareContent.getText(), shareContent.getShareUrl(), shareContent.getImageUrl(), null, new ShareResultListener(this));
            }
        }
    }
}
