/*
 * Builds intents for the camera, the gallery picker and the system crop action, and resolves a
 * returned image uri to a file path. Each start method hands the request code to
 * startActivityForResult, so the caller matches the reply in onActivityResult. A typical flow is
 * takePhoto or pickImage, then cropPhoto on the resulting uri, then getImagePath.
 */
package com.melrifen.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Starts the system camera, gallery and crop screens; results come back to onActivityResult with
 * the given request code.
 */
public class PhotoUtils {

    public static void takePhoto(Activity activity, Uri output, int requestCode) {
        activity.startActivityForResult(cameraIntent(output), requestCode);
    }

    /**
     * When a fragment is given, the fragment starts the activity, so the result arrives in the
     * fragment's onActivityResult rather than the activity's.
     */
    public static void takePhoto(Activity activity, Uri output, int requestCode, Fragment fragment) {
        if (fragment != null) {
            fragment.startActivityForResult(cameraIntent(output), requestCode);
        } else {
            takePhoto(activity, output, requestCode);
        }
    }

    private static Intent cameraIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to this uri instead of returning
        // a thumbnail in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets the same uri again and adds the image MIME type.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops the image in place to aspectX:aspectY, scaled to outputX x outputY.
     */
    public static void cropPhoto(Activity activity, Uri uri, int requestCode, int aspectX, int aspectY,
                                 int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false, no bitmap comes back in the result. EXTRA_OUTPUT is the source
        // uri, so the cropped image overwrites the source.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The crop screen runs in another app, so it is granted read access to load the uri and
        // write access to save back to it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path of a picked image (content or file uri).
     */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        // A file uri already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // For a content uri, only the DATA column is queried, which holds the file path.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        // When the resolver returns no cursor, this falls back to the uri's own path.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // An empty cursor gives "". The finally block closes the cursor on every path out of
            // the method.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}
