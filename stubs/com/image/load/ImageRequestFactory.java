// Stand-in for the image request helper of the image viewer (not served by the registries): loads
// pictures by URL into views through Glide.
package com.image.load;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageRequestFactory {
    private final Context context;

    private ImageRequestFactory(Context context) {
        this.context = context;
    }

    public static ImageRequestFactory create(Context context) {
        return new ImageRequestFactory(context);
    }

    public void load(String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
