/*
 * Worker started when the selection screen returns result code 38. It takes the still-pending
 * capture file and scans it with capture type 4, reporting through MediaScanListener; with no
 * pending file, nothing is reported.
 */
package com.zalravex.app.business.fans.net;

class TakeCustomPhotoRetryThread extends Thread {

    final PhotoManager manager;
    final PhotoSelectionListener callback;

    TakeCustomPhotoRetryThread(PhotoManager manager, PhotoSelectionListener callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.pendingPhotoFile = manager.createPhotoFile(true);
        // 将照片添加到图库中
        if (manager.pendingPhotoFile != null) {
            manager.scanImage(manager.pendingPhotoFile.getAbsolutePath(), callback, 4);
        }
    }
}
