/*
 * Opens the fragment's camera-or-album dialog when the add-picture area is tapped, by calling
 * showPickDialog.
 */
package com.zalravex.app.business.mall.refund.ui;

import android.view.View;

class AddPictureClickListener implements View.OnClickListener {
    final PhotoSelectFragment fragment;
    AddPictureClickListener(PhotoSelectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPickDialog();
    }
}
