/*
 * Worker started after a successful custom capture. It rereads pendingPhotoFile through
 * createPhotoFile(true) and scans it with capture type 2; when no file is pending, the listener is
 * never called.
 */
package com.zalravex.app.business.fans.net;

class TakeCustomPhotoThread extends Thread {

    final PhotoManager manager;
    final PhotoSelectionListener callback;

    TakeCustomPhotoThread(PhotoManager manager, PhotoSelectionListener callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.pendingPhotoFile = manager.createPhotoFile(true);
        // 将照片添加到图库中
        if (manager.pendingPhotoFile != null) {
            manager.scanImage(manager.pendingPhotoFile.getAbsolutePath(), callback, 2);
        }
    }
}
