/*
 * Gets one image for an activity, either from the camera into a cache file or by picking from the
 * album. The activity forwards its results to handleActivityResult, which finds the file, checks
 * that it exists and, if an image width is set, writes a scaled JPEG copy. The callback receives a
 * file uri or a failure message, but a cancelled pick produces no callback at all. The camera path
 * lives only in this object between openCamera and the result.
 */
package com.zalravex.app.business.livevideo.apply.dialog.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a picture with the camera or picks one from the album for an activity. The activity passes
 * every onActivityResult to handleActivityResult; the image comes back as a file uri, scaled down to
 * at most the image width when one is set.
 */
public class ImagePicker {
    /**
     * These request codes mark which flow a forwarded result belongs to; other codes are ignored.
     */
    private static final int REQUEST_CAMERA = 201;
    private static final int REQUEST_ALBUM = 202;

    private final Activity activity;
    private final PickImageCallback callback;
    private int imageWidth;
    /**
     * Set by openCamera and read when the camera result comes back.
     */
    private File cameraFile;

    public ImagePicker(Activity activity, PickImageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void openCamera() {
        // Falls back to the internal cache when external storage is unavailable.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full-size picture straight into cameraFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        start(intent, REQUEST_CAMERA);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_ALBUM);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Covers failures such as no app being able to handle the intent; a null exception
            // message becomes an empty string.
            callback.onPickFailed(e.getMessage() == null ? "" : e.getMessage());
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed activity result returns silently, without calling the callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            path = cameraFile == null ? null : cameraFile.getAbsolutePath();
        } else if (requestCode == REQUEST_ALBUM) {
            path = data == null ? null : queryPath(data.getData());
        } else {
            return;
        }
        // Covers a missing path as well as a path whose file is absent, such as an unsaved camera
        // shot.
        if (path == null || !new File(path).exists()) {
            callback.onPickFailed("image not found");
            return;
        }
        callback.onImagePicked(Uri.fromFile(new File(scaleDown(path))));
    }

    private String queryPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path; any other uri is resolved through the MediaStore DATA
        // column, and a query error yields null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Returns a copy at most imageWidth wide, or the path itself when it is narrow enough. */
    private String scaleDown(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An imageWidth of 0 or less means no limit, and an image already narrow enough is
        // returned untouched.
        if (imageWidth <= 0 || options.outWidth <= imageWidth) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Halves the width while the result stays at least imageWidth. For example, outWidth 3000
        // with imageWidth 1000 stops at sample size 2, giving width 1500, and outWidth 4000 stops
        // at 4, giving exactly 1000.
        while (options.outWidth / (options.inSampleSize * 2) >= imageWidth) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        if (bitmap.getWidth() > imageWidth) {
            // Keeps the aspect ratio, using long arithmetic to avoid overflow. For example, a
            // 1500×1000 decode scaled to width 1000 gets height 1000*1000/1500 = 666, and the
            // height is never below 1.
            int height = Math.max(1, (int) ((long) bitmap.getHeight() * imageWidth / bitmap.getWidth()));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, imageWidth, height, true);
            // createScaledBitmap may return the same bitmap, which must not be recycled while
            // still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File out = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            // Any write failure falls back to the original, unscaled path.
            return path;
        } finally {
            // The bitmap is recycled on both success and failure, once the JPEG has been written
            // or abandoned.
            bitmap.recycle();
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
