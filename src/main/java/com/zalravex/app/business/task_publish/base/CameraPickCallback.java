/*
 * Turns PhotoManager camera and crop callbacks into calls on SelectPicturesActivity. The activity
 * creates one instance as cameraCallback and hands it to PhotoManager from onActivityResult for
 * every request code other than 233. Only the taken, failed and cropped callbacks act; the rest
 * are empty.
 */
package com.zalravex.app.business.task_publish.base;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.model.fans.image.ImageItem;

import java.io.File;
import java.util.ArrayList;

class CameraPickCallback implements PhotoSelectionListener {
    final SelectPicturesActivity activity;

    CameraPickCallback(SelectPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTaken(ArrayList<ImageItem> items) {
        // The passed items are not read. The picture comes from the file that
        // createPhotoFile(true) returns, and a null file adds nothing.
        File file = PhotoManager.getInstance(SocietyApplication.getAppContext()).createPhotoFile(true);
        LogUtils.logError("test", "camera :" + (file != null ? file.getAbsolutePath() : " file is null"));
        if (file != null) {
            activity.addPicture(file.getAbsolutePath());
        }
        // Runs whether or not a file was added, so subclasses are notified even when the file was
        // null.
        activity.onPicturesChanged();
    }

    @Override
    public void onCaptureCancelled() {
    }

    @Override
    public void onCaptureFailed() {
        activity.showShortToast("拍照出现异常");
    }

    @Override
    public void onItemsSelected(ArrayList<ImageItem> items) {

    }

    @Override
    public void onSelectionUpdated(ArrayList<ImageItem> currentSelectedItems) {
    }

    @Override
    public void onImageCropped(String filePath) {
        LogUtils.logError("test", "file=" + filePath);
        // Unlike onPhotoTaken, this path adds the cropped file without calling onPicturesChanged.
        activity.addPicture(filePath);
    }

    @Override
    public void onCropCancelled() {
    }

    @Override
    public void onCustomPhotoTaken(ArrayList<ImageItem> items) {
    }

    @Override
    public void onCustomItemsSelected(ArrayList<ImageItem> items) {

    }

    @Override
    public void onCustomCaptureCancelled() {

    }

    @Override
    public void onCustomCaptureFailed() {

    }
}
