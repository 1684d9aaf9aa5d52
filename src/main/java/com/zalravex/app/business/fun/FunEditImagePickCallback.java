/*
 * Relays photo-picker events to the FunEditActivity it holds. A taken photo is resolved to a file
 * through PhotoManager and a cropped image arrives as a path; both end in the activity's
 * uploadImage. A capture failure shows a short toast, and every other callback here is an empty
 * no-op.
 */
package com.zalravex.app.business.fun;

import android.content.Context;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.model.fans.image.ImageItem;

import java.io.File;
import java.util.ArrayList;

class FunEditImagePickCallback implements PhotoSelectionListener {
    final FunEditActivity activity;

    FunEditImagePickCallback(FunEditActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onItemsSelected(ArrayList<ImageItem> items) {
    }

    @Override
    public void onCaptureCancelled() {
    }

    @Override
    public void onCaptureFailed() {
        this.activity.showShortToast("拍照出现异常");
    }

    @Override
    public void onSelectionUpdated(ArrayList<ImageItem> items) {
    }

    @Override
    public void onPhotoTaken(ArrayList<ImageItem> items) {
        // The items argument is not read; the path comes from createPhotoFile(true), and a null
        // file is only logged, so nothing is uploaded.
        File file = PhotoManager.getInstance((Context) this.activity).createPhotoFile(true);
        LogUtils.logError("test", "camera :" + (file != null ? file.getAbsolutePath() : " file is null"));
        if (file != null) {
            this.activity.uploadImage(file.getAbsolutePath());
        }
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

    @Override
    public void onCustomPhotoTaken(ArrayList<ImageItem> items) {
    }

    /**
     * The cropped path is handed to uploadImage as given.
     */
    @Override
    public void onImageCropped(String filePath) {
        LogUtils.logError("test", "file=" + filePath);
        this.activity.uploadImage(filePath);
    }

    @Override
    public void onCropCancelled() {
    }
}
