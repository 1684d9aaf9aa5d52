/*
 * Receives photo-picker callbacks for CreatePictureRedPacketActivity and passes a file path to its
 * uploadSelectedImage from two places: a camera shot and a finished crop. A failed capture shows a
 * short toast. Every other callback, including gallery selection and all the custom ones, is
 * empty, so those events cause no upload.
 */
package com.zalravex.app.business.grabredpacket;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.model.fans.image.ImageItem;

import java.io.File;
import java.util.ArrayList;

class PictureSelectListener implements PhotoSelectionListener {
    final CreatePictureRedPacketActivity activity;

    PictureSelectListener(CreatePictureRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsSelected(ArrayList<ImageItem> images) {
    }

    @Override
    public void onPhotoTaken(ArrayList<ImageItem> images) {
        // The images argument is ignored, and the path comes from PhotoManager's createPhotoFile;
        // a null file is only logged, with no upload and no toast.
        File file = PhotoManager.getInstance(activity).createPhotoFile(true);
        LogUtils.logError("test", "camera :" + (file == null ? " file is null" : file.getAbsolutePath()));
        if (file != null) {
            activity.uploadSelectedImage(file.getAbsolutePath());
        }
    }

    @Override
    public void onCaptureCancelled() {
    }

    @Override
    public void onCaptureFailed() {
        activity.showShortToast("拍照出现异常");
    }

    @Override
    public void onImageCropped(String croppedFilePath) {
        LogUtils.logError("test", "file=" + croppedFilePath);
        // The cropped path is passed on as given, with no null or empty check.
        activity.uploadSelectedImage(croppedFilePath);
    }

    @Override
    public void onCropCancelled() {
    }

    @Override
    public void onSelectionUpdated(ArrayList<ImageItem> images) {
    }

    @Override
    public void onCustomPhotoTaken(ArrayList<ImageItem> images) {
    }

    @Override
    public void onCustomItemsSelected(ArrayList<ImageItem> images) {
    }

    @Override
    public void onCustomCaptureCancelled() {
    }

    @Override
    public void onCustomCaptureFailed() {
    }
}
