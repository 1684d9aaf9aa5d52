/*
 * Feeds results from the photopicker library back into SelectMultiPictures3Activity. Paths from
 * the preview screen and from a successful pick are each added through addPicture as absolute
 * paths, in list order. A cancelled pick changes nothing, and a failed pick clears the activity's
 * selectImages list.
 */
package com.zalravex.app.base.activity;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickUtils;

class SelectPictures3PickHandler implements PhotoPickUtils.PickHandler {
    final SelectMultiPictures3Activity activity;

    SelectPictures3PickHandler(SelectMultiPictures3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewBack(ArrayList<String> photoList) {
        if (photoList != null && photoList.size() > 0) {
            // A null or empty list adds nothing, and entries are added one at a time in the order
            // the picker returned them.
            for (String path : photoList) {
                File file = new File(path);
                if (file != null) {
                    this.activity.addPicture(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onPickCancle() {
    }

    @Override
    public void onPickSuccess(ArrayList<String> photoList) {
        if (photoList != null && photoList.size() > 0) {
            for (String path : photoList) {
                File file = new File(path);
                if (file != null) {
                    this.activity.addPicture(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onPickFail(String error) {
        this.activity.selectImages.clear();
    }
}
