/*
 * Receives photo-picker events for GroupInfoEditActivity. Only a camera capture, a finished crop
 * and a capture failure do anything; all other callbacks are left empty. Both working paths end in
 * uploadQrcodeImage with a file path.
 */
package com.zalravex.app.business.fans;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.model.fans.image.ImageItem;

import java.io.File;
import java.util.ArrayList;

class GroupInfoEditImageCallback implements PhotoSelectionListener {

    private final GroupInfoEditActivity activity;

    GroupInfoEditImageCallback(GroupInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsSelected(ArrayList<ImageItem> images) {

    }

    @Override
    public void onSelectionUpdated(ArrayList<ImageItem> images) {

    }

    @Override
    public void onPhotoTaken(ArrayList<ImageItem> images) {
        // Asks PhotoManager for the photo file, passing true, and logs its path or that it is
        // null; the upload starts only when the file is non-null.
        File photoFile = PhotoManager.getInstance(activity).createPhotoFile(true);
        LogUtils.logError("test", "camera :" + (null != photoFile ?
                photoFile.getAbsolutePath() : " file is null"));

        if (null != photoFile) {
            activity.uploadQrcodeImage(photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onCaptureFailed() {
        // Shows a short toast on the activity when the capture fails.
        activity.showShortToast("\u62cd\u7167\u51fa\u73b0\u5f02\u5e38");
    }

    @Override
    public void onCaptureCancelled() {

    }

    @Override
    public void onImageCropped(String file) {
        // The cropped file path is logged and uploaded as given, with no null check here.
        LogUtils.logError("test", "file=" + file);
        activity.uploadQrcodeImage(file);
    }

    @Override
    public void onCropCancelled() {

    }

    @Override
    public void onCustomPhotoTaken(ArrayList<ImageItem> images) {

    }

    @Override
    public void onCustomCaptureFailed() {

    }

    @Override
    public void onCustomCaptureCancelled() {

    }

    @Override
    public void onCustomItemsSelected(ArrayList<ImageItem> items) {

    }
}
