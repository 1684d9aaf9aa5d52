/*
 * List adapter for home articles with two row layouts: articles with more than one image get a
 * thumbnail grid, the rest a single image plus excerpt. getItemViewType picks the layout for each
 * row. getView inflates the layout or reuses it through an ArticleViewHolder kept in the view's
 * tag. Each bind of a multi-image row builds a new ArticleImageAdapter that carries the shared
 * click listener down to every thumbnail. The list is held by reference, so the caller's changes
 * to it appear once the adapter is notified.
 */
package com.zalravex.app.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.home.ArticleItem;

import java.util.ArrayList;

public class ArticleAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;
    private ArrayList<ArticleItem> articles;
    /**
     * Shared by every thumbnail in every row; ArticleImageAdapter sets it on each image view.
     */
    private View.OnClickListener listener;
    private final DisplayImageOptions options;

    public ArticleAdapter(Context context, ArrayList<ArticleItem> articles, View.OnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.articles = articles;
        this.listener = listener;
        // Display options for the single-image layout; thumbnails in the grid use their own
        // options in ArticleImageAdapter.
        this.options = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    public ArticleItem getArticle(int position) {
        // No bounds or null check; callers pass positions below getCount.
        return this.articles.get(position);
    }

    @Override
    public int getCount() {
        return this.articles != null ? this.articles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so ListView keeps a separate recycle
        // pool per type and a convertView always has its type's layout.
        return 2;
    }

    // Type 0: article with several images, type 1: article with a single image
    @Override
    public int getItemViewType(int position) {
        ArticleItem article = getArticle(position);
        // An article with 3 images gives 0 (grid layout); one image, no images or a null image
        // list gives 1 (single layout).
        return (article == null || article.getImg() == null || article.getImg().size() <= 1) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LogUtils.logError("test", "getView() position =" + position);
        ArticleViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = this.inflater.inflate(R.layout.item_home_article_multi, viewGroup, false);
                    break;
                case 1:
                    convertView = this.inflater.inflate(R.layout.item_home_article_single, viewGroup, false);
                    break;
            }
            holder = new ArticleViewHolder(convertView);
            if (convertView != null) {
                convertView.setTag(holder);
            }
        } else {
            // Recycled views come from the same type's pool, so the tag holds a holder built for
            // this layout.
            holder = (ArticleViewHolder) convertView.getTag();
        }
        holder.position = position;
        ArticleItem article = getArticle(position);
        holder.titleView.setText(article.getTitle());
        holder.typeView.setText(article.getCatName());
        ArrayList<String> urls = article.getImg();
        switch (type) {
            case 0:
                // Views missing from the inflated layout are null in the holder, hence the null
                // checks on the grid, image and excerpt views.
                if (holder.imagesGrid != null) {
                    if (urls != null && urls.size() >= 1) {
                        holder.imagesGrid.setVisibility(View.VISIBLE);
                        // The row position goes into the image adapter so thumbnail clicks can be
                        // traced back to this article.
                        holder.imagesGrid.setAdapter(new ArticleImageAdapter(this.context, position, urls, this.listener));
                        break;
                    }
                    holder.imagesGrid.setVisibility(View.GONE);
                    break;
                }
                break;
            case 1:
                if (holder.imageView != null) {
                    // Shows the first image URL, or passes null when the list is missing or empty.
                    ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage((urls == null || urls.size() <= 0) ? null : urls.get(0), holder.imageView, this.options);
                }
                if (holder.descView != null) {
                    holder.descView.setText(article.getExcerpt());
                    break;
                }
                break;
        }
        return convertView;
    }
}
