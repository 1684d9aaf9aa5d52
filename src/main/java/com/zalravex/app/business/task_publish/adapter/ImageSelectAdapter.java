/*
 * Backs a grid of picked image paths followed by an add tile, never showing more than maxCount
 * cells. getCount and getItemViewType decide whether the trailing add tile appears. getView
 * inflates or recycles one layout per view type and loads each path through ImageLoaderHelper.
 * Taps on image rows come back to onClick, which reads the row's holder from the tapped view's tag
 * and reports a delete or a tap by position to the ImageActionListener. The add tile reports
 * through AddImageClickListener instead.
 */
package com.zalravex.app.business.task_publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

import java.util.ArrayList;

public class ImageSelectAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;// 布局器
    private int hiddenPosition = -10, maxCount;// 该position的图片被隐藏
    private int placeholderRes = 0;// 不为0时替换添加按钮的图片
    /**
     * The constructor and setImages keep the caller's list itself, not a copy. setImages does not
     * call notifyDataSetChanged, so refreshing after a change is up to the caller.
     */
    private ArrayList<String> images = new ArrayList<>();
    private int selectedPosition;
    ImageActionListener listener;

    public ImageSelectAdapter(Context ct, ArrayList<String> images, int maxCount, ImageActionListener listener) {
        inflater = LayoutInflater.from(ct);
        this.images = images;
        this.maxCount = maxCount;
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getImage(int position) {
        return images.get(position);
    }

    @Override
    public int getCount() {
        // The extra cell is the add tile: 3 images with maxCount 9 give 4 cells, the last being
        // the add tile, while 9 images give 9 cells and no add tile.
        return Math.min(images.size() + 1, maxCount);
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 (add tile) applies only to the cell right after the last image, and only while
        // under the cap; with 8 images and maxCount 9, position 8 is type 0.
        return (images.size() < maxCount && position == images.size()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            AddImageHolder holder;
            if (convertView == null) {
                holder = new AddImageHolder();
                convertView = inflater.inflate(R.layout.item_add_image, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_item_add_pic);
                if (placeholderRes != 0) {
                    holder.imageView.setImageResource(placeholderRes);
                }
                convertView.setOnClickListener(new AddImageClickListener(this));
                convertView.setTag(holder);
            } else {
                holder = (AddImageHolder) convertView.getTag();
            }
            holder.position = position;
        } else {
            SelectImageHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_image, parent, false);
                holder = new SelectImageHolder(convertView);
                holder.deleteView.setOnClickListener(this);
                convertView.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (SelectImageHolder) convertView.getTag();
            }

            holder.position = position;
            // Both views carry the holder, and its position is reset on every bind, so onClick
            // reports the current index even for a recycled row.
            holder.imageView.setTag(holder);
            holder.deleteView.setTag(holder);

            // 显示普通图片
            String file = images.get(position);
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(file, holder.imageView, ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(0.0F)));
            holder.deleteView.setVisibility(View.VISIBLE);

            // INVISIBLE rather than GONE keeps the hidden cell's space, so the other cells do not
            // shift.
            convertView.setVisibility(position == hiddenPosition ? View.INVISIBLE : View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        SelectImageHolder holder;
        holder = (SelectImageHolder) v.getTag();
        // The row and its delete view both carry the same holder as a tag, so comparing v with
        // deleteView tells which one was tapped.
        if (v == holder.deleteView) {
            listener.onImageDelete(holder.position);
        } else {
            listener.onImageClick(holder.position);
        }
    }
}
