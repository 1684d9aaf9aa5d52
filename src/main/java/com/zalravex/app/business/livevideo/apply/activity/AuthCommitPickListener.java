/*
 * Receives photo-picker callbacks for AuthCommitActivity and feeds image paths back into it
 * through showPicture. When a camera capture arrives, it asks PhotoManager for a file and shows
 * that file's absolute path if one comes back. A crop result passes its path straight through. A
 * failed capture shows a short toast on the activity.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.content.Context;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.model.fans.image.ImageItem;

import java.io.File;
import java.util.ArrayList;

class AuthCommitPickListener implements PhotoSelectionListener {
    final AuthCommitActivity activity;
    AuthCommitPickListener(AuthCommitActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSelectionUpdated(ArrayList<ImageItem> arrayList) {


    }

    @Override
    public void onItemsSelected(ArrayList<ImageItem> arrayList) {

    }

    @Override
    public void onPhotoTaken(ArrayList<ImageItem> arrayList) {
        // The path shown comes from the File that PhotoManager returns for this activity, not from
        // the list passed to the callback.
        File f = PhotoManager.getInstance((Context) activity).createPhotoFile(true);


        LogUtils.logError("test", "camera :"+(f != null ? f.getAbsolutePath() : " file is null"));
        // A null file is only logged, so nothing is shown and no toast appears.
        if (f != null) {
            activity.showPicture(f.getAbsolutePath());
        }

    }

    @Override
    public void onCaptureCancelled() {

    }

    @Override
    public void onCaptureFailed() {
        // This is the one capture failure here that reaches the user, as a short toast.
        activity.showShortToast("拍照出现异常");

    }

    @Override
    public void onCustomItemsSelected(ArrayList<ImageItem> arrayList) {

    }

    @Override
    public void onCustomPhotoTaken(ArrayList<ImageItem> arrayList) {

    }

    @Override
    public void onCustomCaptureCancelled() {

    }

    @Override
    public void onCustomCaptureFailed() {

    }

    @Override
    public void onImageCropped(String path) {

        LogUtils.logError("test", "file=" + path);
        // The cropped path is passed on without a check, so a null or empty path reaches
        // showPicture as it is.
        activity.showPicture(path);


    }

    @Override
    public void onCropCancelled() {

    }
}
