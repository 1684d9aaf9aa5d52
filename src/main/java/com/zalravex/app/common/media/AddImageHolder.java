/*
 * View holder for the add cell, holding its image view and current position.
 */
package com.zalravex.app.common.media;

import android.widget.ImageView;

class AddImageHolder {
    public int position;
    public ImageView imageView;
}
