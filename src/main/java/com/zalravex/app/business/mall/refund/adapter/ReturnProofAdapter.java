/*
 * Adapts a list of image URLs for a grid. Each cell is a square ImageView created in code and
 * reused through convertView. The image loader fills each cell from its URL with one set of
 * display options built in the constructor around the default goods icon.
 */
package com.zalravex.app.business.mall.refund.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;

import java.util.List;

/**
 * Shows the proof pictures (image URLs) of an after-sale request in the progress grid.
 */
public class ReturnProofAdapter extends BaseAdapter {
    private final List<String> pictures;
    private final DisplayImageOptions imageOptions;

    public ReturnProofAdapter(List<String> pictures) {
        this.pictures = pictures;
        this.imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid never asks getItem or getView for a position.
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(parent.getContext());
            // Converts 80 dp to pixels and truncates: a density of 2.0 gives 160 px, and 2.625
            // gives 210 px.
            int size = (int) (80 * parent.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Runs for reused cells too, so a recycled ImageView is pointed at this position's URL
        // instead of keeping the old picture.
        ImageLoader.getInstance().displayImage(pictures.get(position), imageView, imageOptions);
        return imageView;
    }
}
