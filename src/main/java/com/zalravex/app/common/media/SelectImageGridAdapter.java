/*
 * Backs a grid of SelectImageItem entries, followed by one add cell while fewer than maxCount
 * items exist. getItemViewType marks that trailing cell as type 0 and image cells as type 1, and
 * getView inflates and tags a matching holder class for each, so recycled views are only cast to
 * the holder they were built with. Image cells report clicks through this adapter's onClick, which
 * reads the holder tag and calls onDelete or onImageClick on the SelectImageGridListener; the add
 * cell calls onAddClick through SelectAddClickListener. The items list is held by reference, so
 * the caller edits it and then notifies the adapter.
 */
package com.zalravex.app.common.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.image.SelectImageItem;

import java.util.ArrayList;

public class SelectImageGridAdapter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<SelectImageItem> items = new ArrayList<>();
    /**
     * A negative value matches no position, so by default no image cell is hidden.
     */
    private int hiddenPosition = -10;
    /**
     * 0 leaves the add cell's layout image in place; any other resource id replaces it at
     * inflation.
     */
    private int placeholderRes = 0;
    private int selectedPosition;
    private LayoutInflater inflater;
    private int maxCount = 0;

    /**
     * Package-visible so SelectAddClickListener can read it.
     */
    SelectImageGridListener listener;

    public SelectImageGridAdapter(
            Context context,
            ArrayList<SelectImageItem> items,
            int maxCount,
            SelectImageGridListener listener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.maxCount = maxCount;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public SelectImageItem getImageItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // One extra slot for the add cell, capped at maxCount: 2 items with maxCount 6 give 3
        // cells, while 6 items give 6 cells and no add cell.
        int count = items.size() + 1;
        return Math.min(count, maxCount);
    }

    @Override
    public Object getItem(int position) {
        return getImageItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 only while there is room and the position equals the item count; for example, 2
        // items with maxCount 6 make position 2 the add cell.
        if (items.size() < maxCount && position == items.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Add cell: the holder and click listener are set once at inflation, and a recycled view
        // only has its position refreshed.
        if (type == 0) {
            SelectAddImageHolder holder = null;
            if (convertView == null) {
                holder = new SelectAddImageHolder();
                convertView = inflater.inflate(R.layout.item_add_image, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_item_add_pic);
                if (placeholderRes != 0) {
                    holder.imageView.setImageResource(placeholderRes);
                }
                convertView.setOnClickListener(new SelectAddClickListener(this));
                convertView.setTag(holder);
            } else {
                holder = (SelectAddImageHolder) convertView.getTag();
            }

            holder.position = position;
        } else {
            // Image cell: this adapter listens to both the cell and its delete button, and onClick
            // separates them by view identity.
            SelectImageHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_image, parent, false);
                holder = new SelectImageHolder(convertView);
                holder.deleteButton.setOnClickListener(this);
                convertView.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (SelectImageHolder) convertView.getTag();
            }

            // The position is updated on every bind because a recycled holder can serve any
            // position.
            holder.position = position;
            // Both child views carry the holder as their tag, and the cell root got it at
            // inflation, so a click on either the root or the delete button reaches the position.
            holder.imageView.setTag(holder);
            holder.deleteButton.setTag(holder);

            SelectImageItem item = items.get(position);

            ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext());
            // The image URL or path comes from the item's getImg value and is loaded with plain
            // display options, not the rounded ones used by ImageGridAdapter.
            imageLoader.displayImage(item.getImg(),
                    holder.imageView, ImageLoaderHelper.createDisplayOptions(0));

            holder.deleteButton.setVisibility(View.VISIBLE);

            // Visibility is set on every bind because recycled views keep the last state; the
            // hidden cell becomes INVISIBLE and keeps its grid space.
            int visibility = (position == hiddenPosition) ? View.INVISIBLE : View.VISIBLE;
            convertView.setVisibility(visibility);
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The cast expects the click to come from an image cell or its delete button, both of
        // which carry a SelectImageHolder tag.
        SelectImageHolder holder = (SelectImageHolder) view.getTag();
        if (view == holder.deleteButton) {
            listener.onDelete(holder.position);
        } else {
            listener.onImageClick(holder.position);
        }
    }
}
