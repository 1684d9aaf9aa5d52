/*
 * Feeds a list view with avatar image URLs and puts a first, second or third place badge on the
 * leading rows that come from the top list. refreshData rebuilds the shown rows as the top entries
 * followed by the other entries, and keeps its own copy of the top entries. getView then asks
 * getIndex, from the row position and the size of that copy, which badge to show. Each row reuses
 * its inflated view through a RankViewHolder stored as the view's tag, and avatars load with one
 * display option whose placeholder is the small default user icon.
 */
package com.zalravex.app.business.livevideo.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseAdapter {

    private final Context context;

    private final LayoutInflater inflater;

    /**
     * Rows in display order. getCount treats null as empty, but getItemAt would throw on null.
     * refreshData clears and refills this same list, so a list handed to the constructor is
     * changed in place.
     */
    private ArrayList<String> items;

    /**
     * Only its size matters to getIndex: a row gets a badge when its position is below this size
     * and at most 2.
     */
    private ArrayList<String> topData;

    private DisplayImageOptions options;

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view can be built before any data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever refreshData reorders the rows.
        return position;
    }

    public RankAdapter(Context context, ArrayList<String> items, ArrayList<String> topData) {
        this.context = context;
        this.items = items;
        this.topData = topData;
        options = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
        inflater = LayoutInflater.from(context);
    }
    /**
     * Returns 0, 1 or 2 for a badge row, or -1 for none. The position is kept only when it is at
     * most 2 and lower than topData's size. Example: with two top entries, positions 0 and 1 give
     * 0 and 1, position 2 gives -1 because 2 is not below the size 2, and position 4 gives -1
     * because it is above 2.
     */
    private int getIndex(String url, int defIndex) {
        int index = -1;
        if (defIndex <= 2) {
            index = defIndex;
        }
        if (topData != null && topData.size() >= 1) {
            // The index >= 0 test leaves an already discarded -1 alone; only a candidate badge
            // beyond the top list is dropped.
            if (index >= 0 && index >= topData.size()) {
                index = -1;
            }
        } else {
            index = -1;
        }
        return index;
    }
    /**
     * Throws IndexOutOfBoundsException for positions outside items.
     */
    public String getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String item = getItemAt(position);
        RankViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but without attaching gives correct layout params while
            // leaving attachment to the list.
            convertView = inflater.inflate(R.layout.item_live_video_user_image, parent, false);
            holder = new RankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        holder.position = position;
        // avatar is null when the holder got no view or the layout lacks that id, so image loading
        // is skipped.
        if (holder.avatar != null) {
            ImageLoaderHelper.getImageLoader(context).displayImage(item, holder.avatar, options);
        }
        int index = getIndex(item, position);
        LogUtils.logError("test","position="+position+",index="+index+", item="+item+" , topData="+topData);
        switch (index) {
            case 0:
                holder.rankIcon.setImageResource(R.drawable.icon_live_video_rank_one);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.rankIcon.setImageResource(R.drawable.icon_live_video_rank_two);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.rankIcon.setImageResource(R.drawable.icon_live_video_rank_three);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            // Clearing the image and hiding the icon matters for recycled rows, which may still
            // show a badge from an earlier position.
            default:
                holder.rankIcon.setImageResource(0);
                holder.rankIcon.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Example: top [a, b] with list [c] gives rows [a, b, c], so the top entries sit at positions
     * 0 and 1 where getIndex expects them. A null or empty argument adds nothing.
     */
    public void refreshData(List<String> list, ArrayList<String> topData) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        if (topData != null && topData.size() > 0) {
            items.addAll(topData);
        }
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        // Copies the entries rather than keeping the caller's list, so later changes to that list
        // do not shift the badges.
        if(this.topData == null) {
            this.topData = new ArrayList<>();
        }
        this.topData.clear();
        if (topData != null && topData.size() > 0) {
            this.topData.addAll(topData);
        }
        notifyDataSetChanged();
    }
}
