/*
 * Handles photo-picker events for MyTeamEditActivity. When a photo is taken, the file from
 * PhotoManager's createPhotoFile(true) is sent to PhotoUtils.cropPhoto. When cropping ends,
 * createPhotoFile(true) is called again and that path is passed to the activity's
 * uploadPickedImage. A capture failure shows a toast, and the remaining events do nothing.
 */
package com.zalravex.app.business.myteam;

import android.content.Context;
import android.net.Uri;

import com.melrifen.base.util.PhotoUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.model.fans.image.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片回调
 */
class PhotoPickCallback implements PhotoSelectionListener {
    final MyTeamEditActivity activity;

    PhotoPickCallback(MyTeamEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsSelected(ArrayList<ImageItem> items) {

    }

    @Override
    public void onCaptureCancelled() {

    }

    @Override
    public void onCaptureFailed() {
        activity.showShortToast("拍照出现异常");
    }

    @Override
    public void onPhotoTaken(ArrayList<ImageItem> items) {
        // The items argument is not used; the photo is taken from createPhotoFile(true), and a
        // null file means no crop starts.
        File file = PhotoManager.getInstance((Context) this.activity).createPhotoFile(true);
        LogUtils.logError("test", "camera :" + ((file != null) ? file.getAbsolutePath() : " file is null"));
        if (file != null) {
            PhotoUtils.cropPhoto(activity, Uri.fromFile(file),
                    12, 1, 1, 186, 186);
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

    @Override
    public void onSelectionUpdated(ArrayList<ImageItem> items) {

    }

    @Override
    public void onImageCropped(String file) {
        LogUtils.logError("test", "file=" + file);
        // The uploaded path comes from this new createPhotoFile(true) call, not from the file
        // argument, and nothing is uploaded when it returns null.
        File f = PhotoManager.getInstance((Context) activity).createPhotoFile(true);
        if (f != null) {
            activity.uploadPickedImage(f.getAbsolutePath());
        }
    }

    @Override
    public void onCropCancelled() {

    }
}
