/*
 * Immutable value holding everything one share may use. Every field is final and may be null,
 * since the constructor checks nothing.
 */
package com.zalravex.app.common.share;

import java.io.File;

/**
 * What is shared: title, text, image (url or file) and link; type tags the kind of share.
 */
public class ShareContent {
    private final String type;
    private final String title;
    private final String text;
    private final String imageUrl;
    private final String shareUrl;
    private final File imageFile;

    /**
     * Parameter order puts imageUrl before shareUrl, while ShareUtil.createShareDialog takes url
     * before imageUrl and swaps them when building this; keep the two in step when adding fields.
     */
    public ShareContent(String type, String title, String text, String imageUrl, String shareUrl, File imageFile) {
        this.type = type;
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        this.imageFile = imageFile;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public File getImageFile() {
        return imageFile;
    }
}
