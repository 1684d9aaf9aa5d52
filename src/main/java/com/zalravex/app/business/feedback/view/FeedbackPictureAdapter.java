/*
 * Shows a grid of chosen pictures followed by an add cell while fewer than maxCount are chosen.
 * The caller owns the list and the count: setData swaps the list and setPictureCount sets how many
 * leading cells are pictures, and neither calls notifyDataSetChanged, so the caller must refresh
 * the grid itself. Every cell and delete button sends clicks to this adapter's onClick, which
 * reads the view's tag to pick the matching PictureCallback method.
 */
package com.zalravex.app.business.feedback.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;

import java.util.ArrayList;

/**
 * 反馈图片网格：已选图片（可删除、可预览），未满 maxCount 时最后一格为添加
 */
public class FeedbackPictureAdapter extends BaseAdapter implements View.OnClickListener {

    public interface PictureCallback {
        void onAddPicture();

        void removePicture(int position);

        void previewPicture(int position);
    }

    private final LayoutInflater inflater;
    private final int maxCount;
    private final PictureCallback callback;
    private ArrayList<String> pictures;
    /**
     * This count, not pictures.size(), decides the cells and their types; it must not exceed the
     * list size, since picture cells read pictures.get(position).
     */
    private int pictureCount;

    public FeedbackPictureAdapter(Context context, ArrayList<String> pictures, int maxCount, PictureCallback callback) {
        this.inflater = LayoutInflater.from(context);
        this.pictures = pictures;
        this.maxCount = maxCount;
        this.callback = callback;
    }

    public void setData(ArrayList<String> pictures) {
        this.pictures = pictures;
    }

    public void setPictureCount(int count) {
        this.pictureCount = count;
    }

    @Override
    public int getCount() {
        // With maxCount 9, 3 pictures give 4 cells with the last one being add, and 9 pictures
        // give 9 cells with no add cell.
        return pictureCount < maxCount ? pictureCount + 1 : maxCount;
    }

    @Override
    public Object getItem(int position) {
        return position < pictureCount ? pictures.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a picture cell and type 0 the add cell; together with the two view types this
        // keeps recycled views from being reused across the two layouts.
        return position < pictureCount ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_add_image, parent, false);
            }
            // Clearing the tag matters for a recycled view, because onClick treats any tag that is
            // not an Integer as the add cell.
            convertView.setTag(null);
            convertView.setOnClickListener(this);
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_image, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_upload_image);
        View deleteView = convertView.findViewById(R.id.tv_delete);
        ImageLoader.getInstance().displayImage(pictures.get(position), imageView);
        convertView.setTag(position);
        convertView.setOnClickListener(this);
        // A negative tag keeps delete apart from preview, because picture positions are never
        // negative.
        deleteView.setTag(-1 - position);
        deleteView.setOnClickListener(this);
        return convertView;
    }

    /**
     * The tag tells the cell apart: null for the add cell, the position for a picture, and
     * -1 - position for its delete button.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            callback.onAddPicture();
        } else if ((Integer) tag < 0) {
            // For example, position 2 was tagged -3, and -1 - (-3) gives back 2.
            callback.removePicture(-1 - (Integer) tag);
        } else {
            callback.previewPicture((Integer) tag);
        }
    }
}
