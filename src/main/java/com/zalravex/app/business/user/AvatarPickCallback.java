/*
 * Receives photo picker events for the user info screen. A camera capture is sent to cropping, and
 * a finished crop triggers an avatar upload through the activity. Both steps ask PhotoManager for
 * createPhotoFile(true), so they work on the file that call returns, not on the list or path
 * passed in. A failed capture shows a short toast; the other events do nothing.
 */
package com.zalravex.app.business.user;

import android.content.Context;
import android.net.Uri;

import com.melrifen.base.util.PhotoUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.model.fans.image.ImageItem;

import java.io.File;
import java.util.ArrayList;

class AvatarPickCallback implements PhotoSelectionListener {
    final UserInfoActivity activity;

    AvatarPickCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionUpdated(ArrayList<ImageItem> list) {

    }

    @Override
    public void onItemsSelected(ArrayList<ImageItem> list) {

    }

    @Override
    public void onCustomItemsSelected(ArrayList<ImageItem> list) {

    }

    @Override
    public void onCaptureFailed() {
        activity.showShortToast("拍照出现异常");
    }

    @Override
    public void onCaptureCancelled() {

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
    public void onCustomPhotoTaken(ArrayList<ImageItem> list) {

    }

    @Override
    public void onImageCropped(String filePath) {
        LogUtils.logError("test", "file="+filePath);
        // filePath is only logged. The upload takes the path of the file PhotoManager returns, and
        // nothing is uploaded when that is null.
        File file = PhotoManager.getInstance((Context) activity).createPhotoFile(true);
        if(file != null) {
            activity.uploadAvatar(file.getAbsolutePath());
        }
    }

    @Override
    public void onPhotoTaken(ArrayList<ImageItem> list) {
        File file = PhotoManager.getInstance((Context) activity).createPhotoFile(true);
        LogUtils.logError("test", "camera :" + (file == null ? " file is null" : file.getAbsolutePath()));
        if(file != null) {
            // Cropping starts only when PhotoManager returns a file; the numeric crop arguments
            // are passed as they stand.
            PhotoUtils.cropPhoto(activity, Uri.fromFile(file),
                    12, 1, 1, 186, 186);
        }
    }
}
