/*
 * Receives album picker results for SelectPicturesActivity; onActivityResult creates a new
 * instance for request code 233. Success and preview-back both pass each path to addPicture. A
 * failure empties the activity's lists directly, and cancel does nothing.
 */
package com.zalravex.app.business.task_publish.base;

import com.melrifen.base.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickUtils;

/**
 * Handles album picker results. Every returned path is passed to addPicture, which appends it
 * to the current pictures.
 */
class PickResultHandler implements PhotoPickUtils.PickHandler {
    final SelectPicturesActivity activity;

    PickResultHandler(SelectPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickSuccess(ArrayList<String> photos) {
        if (photos != null && photos.size() > 0) {
            for (String photo : photos) {
                File imageFile = new File(photo);
                if (imageFile != null) {
                    activity.addPicture(imageFile.getAbsolutePath());
                    LogUtils.logError("test", "--选择成功");
                    // Fires once for each added path, so a pick of three photos notifies
                    // subclasses three times.
                    activity.onPicturesChanged();
                }
            }

        }
    }

    @Override
    public void onPickFail(String error) {
        // A failed pick empties both lists and redraws the grid.
        activity.pictureUrls.clear();
        activity.localPaths.clear();
        activity.updatePictureViews();
    }

    @Override
    public void onPickCancle() {

    }

    @Override
    public void onPreviewBack(ArrayList<String> photos) {
        if (photos != null && photos.size() > 0) {
            for (String photo : photos) {
                File imageFile = new File(photo);
                if (imageFile != null) {
                    // Paths returned from the preview are added without calling onPicturesChanged.
                    activity.addPicture(imageFile.getAbsolutePath());
                }
            }

        }
    }
}
