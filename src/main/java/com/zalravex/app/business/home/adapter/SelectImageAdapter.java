package com.zalravex.app.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;
import com.zalravex.app.model.home.SelectImage;

import java.util.ArrayList;

/**
 * 分享素材的图片网格（本地图片），选中的图片带选中标记
 */
public class SelectImageAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The adapter's own list: later changes to the caller's list do not show until setData runs
     * again, but the items are the same objects, so a changed select flag shows after a refresh.
     */
    private final ArrayList<SelectImage> images = new ArrayList<SelectImage>();

    public SelectImageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<SelectImage> data) {
        images.clear();
        // Passing null empties the grid.
        if (data != null) {
            images.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_share_material_image, parent, false);
        }
        SelectImage image = images.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_select_image);
        ImageLoader.getInstance().displayImage("file://" + image.getImageUri(), imageView);
        convertView.findViewById(R.id.iv_check).setSelected(image.isSelect());
        return convertView;
    }
}
