package com.zalravex.app.common.share;

/**
 * One entry of the share menu: a platform and the content to share there.
 */
public class ShareItem {
    private final SharePlatform platform;
    private ShareContent content;

    public ShareItem(SharePlatform platform, ShareContent content) {
        this.platform = platform;
        this.content = content;
    }

    public SharePlatform getPlatform() {
        return platform;
    }

    public ShareContent getContent() {
        return content;
    }

    public void setContent(ShareContent content) {
        this.content = content;
    }
}
