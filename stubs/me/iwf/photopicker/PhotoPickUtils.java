// Stand-in for the PhotoPicker helper (not served by the registries): turns a picker result into
// PickHandler calls.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPickUtils {
    public static final int PREVIEW_REQUEST_CODE = 666;

    public interface PickHandler {
        void onPickSuccess(ArrayList<String> photos);

        void onPreviewBack(ArrayList<String> photos);

        void onPickFail(String error);

        void onPickCancle();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, PickHandler handler) {
        if (requestCode != PhotoPicker.REQUEST_CODE && requestCode != PREVIEW_REQUEST_CODE) return;
        if (resultCode != Activity.RESULT_OK) {
            handler.onPickCancle();
            return;
        }
        ArrayList<String> photos = data == null ? null : data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (photos == null) {
            handler.onPickFail("no photo selected");
        } else if (requestCode == PREVIEW_REQUEST_CODE) {
            handler.onPreviewBack(photos);
        } else {
            handler.onPickSuccess(photos);
        }
    }
}
