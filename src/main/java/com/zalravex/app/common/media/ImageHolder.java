/*
 * Holds an image cell's position, image view and delete button, looked up once in the
 * item_select_image layout so rebinding needs no further lookups.
 */
package com.zalravex.app.common.media;

import android.view.View;
import android.widget.ImageView;

import com.zalravex.app.R;

class ImageHolder {
    int position;

    ImageView imageView;
    View deleteButton;

    public ImageHolder(View view) {
        imageView = (ImageView) view.findViewById(R.id.iv_upload_image);
        deleteButton = view.findViewById(R.id.tv_delete);
    }
}
