/*
 * Camera callback for WaitAddFansEditActivity that acts in only three of its listener methods; the
 * rest have empty bodies. A failed capture shows a toast. After a photo is taken, it asks
 * PhotoManager for a photo file and starts a crop of that file through PhotoUtils.cropPhoto. After
 * cropping, it asks PhotoManager again through createPhotoFile(true) and hands that file's
 * absolute path to processPortraitPath.
 */
package com.zalravex.app.business.fans;

import android.net.Uri;

import com.melrifen.base.util.PhotoUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.model.fans.image.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 相机拍照的结果回调
 */
class CameraPickCallback implements PhotoSelectionListener {

    final WaitAddFansEditActivity activity;

    CameraPickCallback(WaitAddFansEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionUpdated(ArrayList<ImageItem> selectedItems) {
    }

    @Override
    public void onCaptureFailed() {
        activity.showShortToast("拍照出现异常");
    }

    @Override
    public void onCaptureCancelled() {

    }

    @Override
    public void onItemsSelected(ArrayList<ImageItem> parcelableArrayListExtra) {

    }

    @Override
    public void onCustomCaptureFailed() {

    }

    @Override
    public void onCustomCaptureCancelled() {

    }

    @Override
    public void onCustomItemsSelected(ArrayList<ImageItem> parcelableArrayListExtra) {

    }

    @Override
    public void onCustomPhotoTaken(ArrayList<ImageItem> images) {

    }

    @Override
    public void onPhotoTaken(ArrayList<ImageItem> images) {
        // 裁剪拍照的图片
        File takenFile = PhotoManager.getInstance(activity).createPhotoFile(true);
        // Logs the path, or a marker when createPhotoFile returned null; a null file skips the
        // crop entirely.
        LogUtils.logError("test", "camera :" + (takenFile != null ? takenFile.getAbsolutePath() : " file is null"));
        if (null != takenFile) {
            PhotoUtils.cropPhoto(activity, Uri.fromFile(takenFile),
                    12, 1, 1, 186, 186);
        }
    }

    @Override
    public void onImageCropped(String file) {
        LogUtils.logError("test", "file=" + file);
        // The path passed to processPortraitPath comes from a new createPhotoFile call. The file argument
        // is only logged.
        File photoFile = PhotoManager.getInstance(activity).createPhotoFile(true);
        // When createPhotoFile returns null, processPortraitPath is not called, so the activity
        // receives no portrait path.
        if (photoFile != null) {
            activity.processPortraitPath(photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onCropCancelled() {

    }
}
