package com.zalravex.app.common.share;

/**
 * Told which share menu entry was picked; it then shares the item itself.
 */
public interface ShareCallback {
    void onShareItemSelected(ShareItem item);
}
