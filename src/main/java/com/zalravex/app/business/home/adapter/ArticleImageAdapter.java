/*
 * Grid adapter for one article's thumbnails. Each cell's holder records the article's row
 * position, fixed when the adapter is built, and the image's index. The holder is then put in the
 * image view's tag, so the shared click listener can tell which article and which image was
 * tapped.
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

import java.util.ArrayList;

public class ArticleImageAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;
    private ArrayList<String> urls;
    private final View.OnClickListener listener;
    private final DisplayImageOptions options;
    /**
     * Row of the owning article in ArticleAdapter, the same for every cell this adapter binds.
     */
    private int position;

    public ArticleImageAdapter(Context context, int position, ArrayList<String> urls, View.OnClickListener listener) {
        this.context = context;
        this.position = position;
        inflater = LayoutInflater.from(context);
        this.urls = urls;
        this.listener = listener;
        this.options = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    /**
     * The parameter shadows the field; here it is the image index, not the article row.
     */
    public String getUrl(int position) {
        return this.urls.get(position);
    }

    @Override
    public int getCount() {
        return this.urls != null ? this.urls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getUrl(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LogUtils.logError("test", "getView() position =" + position);
        ArticleImageViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_article_image, viewGroup, false);
            holder = new ArticleImageViewHolder(convertView);
            // The listener and article position are set only when a cell is created; every cell
            // this adapter creates gets the same values.
            holder.imageView.setOnClickListener(this.listener);
            holder.position = this.position;
            convertView.setTag(holder);
        } else {
            holder = (ArticleImageViewHolder) convertView.getTag();
        }
        // Refreshed on every bind, because a recycled cell may now show a different image.
        holder.imageIndex = position;
        // The holder is attached to the image so the click listener can tell which article and image was tapped
        holder.imageView.setTag(holder);
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(getUrl(position), holder.imageView, this.options);
        return convertView;
    }
}
