/*
 * View holder for the select grid's add cell, holding its image view and position.
 */
package com.zalravex.app.common.media;

import android.widget.ImageView;

class SelectAddImageHolder {
    public int position;
    public ImageView imageView;
}
