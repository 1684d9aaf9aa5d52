/*
 * Supplies a grid with one image cell per URL, each loaded through Universal Image Loader with a
 * shared placeholder option. Cells are inflated only when no recycled view is passed, and their
 * ImageView is kept in a StepImageHolder set as the view tag. TaskStepAdapter creates one of these
 * for every step row it binds; taps are handled on the grid by StepItemClickListener, not here.
 */
package com.zalravex.app.business.task_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;

import java.util.ArrayList;

public class StepImageAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    /**
     * May be null, in which case the grid shows no cells.
     */
    private ArrayList<String> imageUrls;
    private final DisplayImageOptions options;

    public StepImageAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageUrls = images;
        this.options = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_img_default);
    }

    public int getCount() {
        return this.imageUrls == null ? 0 : this.imageUrls.size();
    }

    public Object getItem(int position) {
        return this.imageUrls.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        StepImageHolder holder = new StepImageHolder(this);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_step_image, null, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_step);
            convertView.setTag(holder);
        } else {
            // A recycled cell carries the holder from its first inflation.
            holder = (StepImageHolder) convertView.getTag();
        }
        String url = this.imageUrls.get(position);
        // The reused ImageView is handed the URL for this position, so it shows this cell's image
        // instead of the one it held before.
        ImageLoaderHelper.getImageLoader(this.context).displayImage(url, holder.imageView, this.options);
        return convertView;
    }
}
