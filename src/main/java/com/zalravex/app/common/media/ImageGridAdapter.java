/*
 * Backs a grid of picked image paths, followed by one add cell while fewer than maxCount paths
 * exist. getItemViewType gives type 0 to that trailing add cell and type 1 to image cells, and
 * getView builds and tags a different holder for each, so recycled views always match their holder
 * class. Image cells send clicks to this adapter's onClick, which reads the holder from the view
 * tag and calls onDelete or onImageClick on the ImageGridListener; the add cell calls onAddClick
 * through AddImageClickListener. The paths list is kept by reference, so the caller changes it and
 * then tells the adapter the data changed.
 */
package com.zalravex.app.common.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<String>   paths            = new ArrayList<String>();
    /**
     * A negative value matches no position, so by default every image cell stays visible.
     */
    private int hiddenPosition = -10;
    /**
     * 0 keeps the add cell's image from its layout; any other resource id replaces it when the
     * cell is first inflated.
     */
    private int placeholderRes = 0;
    private int selectedPosition;
    private LayoutInflater inflater;
    private int maxCount = 0;

    /**
     * Package-visible so AddImageClickListener can read it.
     */
    ImageGridListener listener;

    public ImageGridAdapter(
    		Context context,
            ArrayList<String> paths,
            int maxCount,
            ImageGridListener listener) {
        inflater = LayoutInflater.from(context);
        this.paths = paths;
        this.maxCount = maxCount;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public String getPath(int position) {
        return paths.get(position);
    }

    @Override
    public int getCount() {
        // One extra slot for the add cell, capped at maxCount: 3 paths with maxCount 9 give 4
        // cells, while 9 paths give 9 cells and no add cell.
        int count = paths.size() + 1;
        return Math.min(count, maxCount);
    }
    
    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 only while there is room and the position is just past the last path; for
        // example, 3 paths with maxCount 9 make position 3 the add cell.
        if (paths.size() < maxCount && position == paths.size()) {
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
        // only has its position updated.
        if (type == 0) {
            AddImageHolder holder = null;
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
            // Image cell: this adapter listens to both the cell and its delete button, and onClick
            // tells them apart by view identity.
            ImageHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_image, parent, false);
                holder = new ImageHolder(convertView);
                holder.deleteButton.setOnClickListener(this);
                convertView.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }

            // The position is reset on every bind because a recycled holder moves between
            // positions.
            holder.position = position;
            // Both child views carry the holder as their tag, and the cell root got it at
            // inflation, so a click on any of them can reach the position.
            holder.imageView.setTag(holder);
            holder.deleteButton.setTag(holder);

            String path = paths.get(position);
            
            ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext());
			imageLoader.displayImage(path,
					holder.imageView, ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(0.0F)));
            
            holder.deleteButton.setVisibility(View.VISIBLE);

            // Visibility is set in both directions on every bind because views are recycled; the
            // hidden cell is INVISIBLE, so it still takes its grid space.
            int visibility = (position == hiddenPosition) ? View.INVISIBLE : View.VISIBLE;
            convertView.setVisibility(visibility);
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The cast expects the click to come from an image cell or its delete button, both of
        // which carry an ImageHolder tag.
        ImageHolder holder = (ImageHolder) view.getTag();
        if (view == holder.deleteButton) {
        	listener.onDelete(holder.position);
        } else {
        	listener.onImageClick(holder.position);
        }
    }
}
