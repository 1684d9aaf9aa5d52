/*
 * Saves the image for the QR-code URL captured when the dialog was built into the photo album,
 * then closes the fragment's current QR-code dialog.
 */
package com.zalravex.app.business.fans;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class SaveQrCodeClickListener implements View.OnClickListener {
    final GroupInfoFragment fragment;
    final String qrCodeUrl;

    SaveQrCodeClickListener(GroupInfoFragment fragment, String qrCodeUrl) {
        this.fragment = fragment;
        this.qrCodeUrl = qrCodeUrl;
    }

    @Override
    public void onClick(View v) {
        fragment.saveImageToAlbum(qrCodeUrl);
        CommonUtils.dismissSafely(fragment.qrCodeDialog);
    }
}
