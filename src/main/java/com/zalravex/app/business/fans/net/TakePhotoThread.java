/*
 * Worker started after a successful camera capture. It skips the media scan and reports success
 * with capture type 1 through deliverImagePath, leaving selectedItems untouched; nothing is
 * reported when no file is pending.
 */
package com.zalravex.app.business.fans.net;

class TakePhotoThread extends Thread {

    final PhotoManager manager;
    final PhotoSelectionListener callback;

    TakePhotoThread(PhotoManager manager, PhotoSelectionListener callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (manager.pendingPhotoFile != null) {
            manager.deliverImagePath(manager.pendingPhotoFile.getAbsolutePath(), callback, 1);
        }
    }
}
