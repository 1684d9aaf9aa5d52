/*
 * Looks up every view used by either article row layout. A view absent from the inflated layout
 * comes back null from findViewById, which is why ArticleAdapter null-checks the grid, image and
 * excerpt views. position records the row last bound.
 */
package com.zalravex.app.business.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollGridView;
import com.zalravex.app.R;

public class ArticleViewHolder {
    public NoScrollGridView imagesGrid;
    public ImageView imageView;
    public TextView titleView;
    public TextView typeView;
    public TextView descView;
    public int position;

    public ArticleViewHolder(View convertView) {
        this.titleView = (TextView) convertView.findViewById(R.id.tv_article_title);
        this.imagesGrid = (NoScrollGridView) convertView.findViewById(R.id.gv_article_images);
        this.descView = (TextView) convertView.findViewById(R.id.tv_article_desc);
        this.typeView = (TextView) convertView.findViewById(R.id.tv_article_type);
        this.imageView = (ImageView) convertView.findViewById(R.id.iv_article_image);
    }
}
