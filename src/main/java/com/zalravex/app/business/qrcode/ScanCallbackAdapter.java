/*
 * Receives PhotoManager's results for ScanQRCodeActivity. Only a capture failure, which shows a
 * fixed toast, and a cropped image do anything. The cropped image's file path goes to
 * decodeQrImage to be scanned. Every other callback is left empty, so those events are ignored
 * here.
 */
package com.zalravex.app.business.qrcode;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.model.fans.image.ImageItem;

import java.util.ArrayList;

class ScanCallbackAdapter implements PhotoSelectionListener {
    final ScanQRCodeActivity activity;

    ScanCallbackAdapter(ScanQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptureFailed() {
        this.activity.showShortToast("拍照出现异常");
    }

    @Override
    public void onImageCropped(String file) {
        // The path is logged and handed on as is. decodeQrImage ignores an empty path.
        LogUtils.logError("test", "file=" + file);
        this.activity.decodeQrImage(file);
    }

    @Override
    public void onPhotoTaken(ArrayList<ImageItem> images) {
    }

    @Override
    public void onCaptureCancelled() {
    }

    @Override
    public void onSelectionUpdated(ArrayList<ImageItem> selectedImages) {
    }

    @Override
    public void onCropCancelled() {
    }

    @Override
    public void onCustomPhotoTaken(ArrayList<ImageItem> photos) {
    }

    @Override
    public void onCustomCaptureFailed() {
    }

    @Override
    public void onItemsSelected(ArrayList<ImageItem> items) {
    }

    @Override
    public void onCustomCaptureCancelled() {
    }

    @Override
    public void onCustomItemsSelected(ArrayList<ImageItem> items) {
    }
}
