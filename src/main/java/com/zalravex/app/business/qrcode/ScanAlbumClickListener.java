/*
 * Opens PhotoManager's image picker from the scan screen. The picked image comes back through
 * ScanQRCodeActivity.onActivityResult.
 */
package com.zalravex.app.business.qrcode;

import android.content.Context;
import android.view.View;

import com.zalravex.app.business.fans.net.PhotoManager;

class ScanAlbumClickListener implements View.OnClickListener {
    final ScanQRCodeActivity activity;

    ScanAlbumClickListener(ScanQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PhotoManager.getInstance((Context) activity).pickImage(activity);
    }
}
