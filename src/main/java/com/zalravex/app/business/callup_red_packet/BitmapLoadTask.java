/*
 * Draws a QR code of the activity's shareUrl on a background thread and shows it in the given
 * ImageView when done. doInBackground hands off to loadBitmap and onPostExecute hands off to
 * showBitmap. A WriterException produces a null bitmap. When the bitmap or the view is null, the
 * image is left unchanged.
 */
package com.zalravex.app.business.callup_red_packet;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.common.util.QrCodeUtil;

class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final CallUpRedPacDetailActivity activity;
    final ImageView imageView;

    BitmapLoadTask(CallUpRedPacDetailActivity callUpRedPacDetailActivity, ImageView imageView) {
        activity = callUpRedPacDetailActivity;
        this.imageView = imageView;
    }

    protected Bitmap loadBitmap(Void... voArr) {
        Bitmap bitmap = null;
        try {
            // shareUrl is read when the task runs, not when it is built. Width and height are both
            // 312 dp converted to pixels for this device.
            bitmap = QrCodeUtil.createQrCode(activity.shareUrl, CommonUtils.dpToPxSafe(activity, 312.0f), CommonUtils.dpToPxSafe(activity, 312.0f));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    @Override
    protected Bitmap doInBackground(Void... v) {
        return loadBitmap(v);
    }
}
