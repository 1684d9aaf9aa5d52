/*
 * Receives the result of a media scan started by PhotoManager.scanImage and turns it into a
 * PhotoManager callback. After a successful scan it looks the image up in MediaStore through
 * AlbumHelper, adds a selected copy to PhotoManager.selectedItems and posts success. A null uri or
 * a failed lookup posts failure instead. The requestCode field carries the capture type that
 * SelectionNotifier maps to a listener method.
 */
package com.zalravex.app.business.fans.net;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.model.fans.image.ImageItem;

/**
 * 图片扫描
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final PhotoManager manager;
    final String imagePath;
    final PhotoSelectionListener callback;
    final int requestCode;

    MediaScanListener(PhotoManager manager, String path, PhotoSelectionListener callback, int requestCode) {
        this.manager = manager;
        this.imagePath = path;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        LogUtils.logError("PhotoManager", "new imageItem callback path =" + path);
        if (uri != null) {
            // Uses the path captured at construction, not the path argument; the MediaStore query
            // runs synchronously on whichever thread delivers this callback.
            ImageItem imageItem = AlbumHelper.getInstance(manager.context).findImageByPath(imagePath);
            LogUtils.logError("PhotoManager", "new imageItem is =" + imageItem);
            if(imageItem == null){
                manager.postCallback(callback, requestCode, false);
            }else{
                ImageItem copyItem = imageItem.copy();
                copyItem.isSelected = true;
                manager.selectedItems.add(copyItem);
                manager.postCallback(callback, requestCode, true);
            }
        } else {
            manager.postCallback(callback, requestCode, false);
        }
    }
}
