/*
 * Holds one thumbnail view along with the article's row position and the image's index within that
 * article, read back from the view tag on click.
 */
package com.zalravex.app.business.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zalravex.app.R;

public class ArticleImageViewHolder {
    public ImageView imageView;
    public int imageIndex;
    public int position;

    public ArticleImageViewHolder(View convertView) {
        this.imageView = (ImageView) convertView.findViewById(R.id.iv_article_image);
    }
}
