/*
 * Handles the photo picker's result for PhotoSelectFragment. Picked or previewed paths each go
 * through addPicture, which re-compresses the image and adds its copy to both of the fragment's
 * lists. A failed pick empties both lists, including pictures added earlier, and redraws. A cancel
 * does nothing.
 */
package com.zalravex.app.business.mall.refund.ui;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickUtils;

class PickHandlerImpl implements PhotoPickUtils.PickHandler {
    final PhotoSelectFragment fragment;
    PickHandlerImpl(PhotoSelectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPickSuccess(ArrayList<String> photos) {
        if (photos != null && photos.size() > 0) {
            File file = null;
            for(String path : photos) {
                file = new File(path);
                if(file != null) {
                    // Each path is added separately, so addPicture saves a new file and refreshes
                    // the grid once per picture.
                    fragment.addPicture(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onPickFail(String error) {
        fragment.pictureUrls.clear();
        fragment.localPaths.clear();
        fragment.refreshView();
    }

    @Override
    public void onPickCancle() {
    }

    @Override
    public void onPreviewBack(ArrayList<String> photos) {
        if (photos != null && photos.size() > 0) {
            File file = null;
            for(String path : photos) {
                file = new File(path);
                if(file != null) {
                    fragment.addPicture(file.getAbsolutePath());
                }
            }
        }
    }
}
