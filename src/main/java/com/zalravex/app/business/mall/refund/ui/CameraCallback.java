/*
 * Receives PhotoManager results for PhotoSelectFragment and forwards image file paths to its
 * addPicture. Only three callbacks act. A failed capture shows a toast, and a cropped image passes
 * its file path on. A taken photo passes the path of the file PhotoManager.createPhotoFile(true)
 * returns. All other events are ignored.
 */
package com.zalravex.app.business.mall.refund.ui;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.model.fans.image.ImageItem;

import java.io.File;
import java.util.ArrayList;

class CameraCallback implements PhotoSelectionListener {
    final PhotoSelectFragment fragment;
    CameraCallback(PhotoSelectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCaptureFailed() {
        fragment.showToast("拍照出现异常");
    }

    @Override
    public void onCaptureCancelled() {
    }

    @Override
    public void onItemsSelected(ArrayList<ImageItem> selectedItems) {
    }

    @Override
    public void onImageCropped(String filePath) {
        LogUtils.logError("test", "file="+filePath);
        fragment.addPicture(filePath);
    }

    @Override
    public void onCropCancelled() {
    }

    @Override
    public void onCustomCaptureFailed() {
    }

    @Override
    public void onCustomCaptureCancelled() {
    }

    @Override
    public void onSelectionUpdated(ArrayList<ImageItem> selectedItems) {
    }

    @Override
    public void onPhotoTaken(ArrayList<ImageItem> takeItem) {
        // The taken items are not read; the path comes from PhotoManager instead, and nothing is
        // added when it returns no file.
        File file = PhotoManager.getInstance(SocietyApplication.getAppContext()).createPhotoFile(true);
        LogUtils.logError("test","camera :"+(file != null ? file.getAbsolutePath() : " file is null"));
        if(file != null) {
            fragment.addPicture(file.getAbsolutePath());
        }
    }

    @Override
    public void onCustomPhotoTaken(ArrayList<ImageItem> takeItem) {

    }

    @Override
    public void onCustomItemsSelected(ArrayList<ImageItem> selectedItems) {

    }
}
