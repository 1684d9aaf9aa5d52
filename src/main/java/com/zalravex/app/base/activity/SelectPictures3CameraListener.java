/*
 * Receives photo-selection events for SelectMultiPictures3Activity and turns three of them into
 * actions. A taken photo adds the path of a file from PhotoManager through addPicture. A finished
 * crop adds the cropped file's path. A capture failure shows a short toast. Every other event,
 * including cancels and the custom-flow callbacks, is accepted and does nothing, so the activity's
 * picture list stays as it was.
 */
package com.zalravex.app.base.activity;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.model.fans.image.ImageItem;

import java.io.File;
import java.util.ArrayList;

class SelectPictures3CameraListener implements PhotoSelectionListener {
    final SelectMultiPictures3Activity activity;

    SelectPictures3CameraListener(SelectMultiPictures3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptureFailed() {
        this.activity.showShortToast("拍照出现异常");
    }

    @Override
    public void onCaptureCancelled() {
    }

    @Override
    public void onPhotoTaken(ArrayList<ImageItem> items) {
        // The added path comes from the file that PhotoManager.createPhotoFile(true) returns. When
        // that is null, the case is only logged and nothing is added.
        File file = PhotoManager.getInstance(SocietyApplication.getAppContext()).createPhotoFile(true);
        LogUtils.logError("test", "camera :" + (file != null ? file.getAbsolutePath() : " file is null"));
        if (file != null) {
            this.activity.addPicture(file.getAbsolutePath());
        }
    }

    @Override
    public void onItemsSelected(ArrayList<ImageItem> items) {
    }

    @Override
    public void onCustomCaptureFailed() {
    }

    @Override
    public void onCustomCaptureCancelled() {
    }

    @Override
    public void onCustomPhotoTaken(ArrayList<ImageItem> items) {
    }

    @Override
    public void onCustomItemsSelected(ArrayList<ImageItem> items) {
    }

    @Override
    public void onCropCancelled() {
    }

    @Override
    public void onSelectionUpdated(ArrayList<ImageItem> selectedItems) {
    }

    @Override
    public void onImageCropped(String filePath) {
        LogUtils.logError("test", "file=" + filePath);
        this.activity.addPicture(filePath);
    }
}
