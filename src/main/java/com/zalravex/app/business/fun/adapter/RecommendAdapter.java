/*
 * Lists recommendation groups, with each row showing a group title above a non-scrolling grid of
 * that group's items. replaceRecommends swaps the backing list and refreshes. Each bind builds a
 * new FunGridAdapter over the row's items and passes down the one click listener, so taps in every
 * nested grid reach the same handler.
 */
package com.zalravex.app.business.fun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalravex.app.R;
import com.zalravex.app.model.fun.ZBRecommendData;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    private ArrayList<ZBRecommendData> recommends;
    private View.OnClickListener clickListener;

    public RecommendAdapter(Context ctx, ArrayList<ZBRecommendData> items, View.OnClickListener listener) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.recommends = items;
        this.clickListener = listener;
    }

    public ZBRecommendData getRecommend(int position) {
        return recommends.get(position);
    }

    /**
     * Copies into the adapter's own list after clearing it. A null or empty argument leaves no
     * rows, and the list still refreshes.
     */
    public void replaceRecommends(ArrayList<ZBRecommendData> recommends) {
        if (this.recommends == null) {
            this.recommends = new ArrayList<>();
        }

        this.recommends.clear();

        if (recommends != null && recommends.size() > 0) {
            this.recommends.addAll(recommends);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (null == recommends) ? 0 : recommends.size();
    }

    @Override
    public Object getItem(int i) {
        return this.getRecommend(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendHolder holder = null;
        // Only a newly inflated row gets a holder. Recycled rows reuse the one stored in their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fun_recommend, parent, false);
            holder = new RecommendHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendHolder) convertView.getTag();
        }

        holder.position = position;

        ZBRecommendData recommend = recommends.get(position);

        holder.title.setText(recommend.getName());
        // A new grid adapter is created on every bind, even for a recycled row, and it wraps
        // recommend.getLists() directly rather than a copy.
        holder.grid.setAdapter(new FunGridAdapter(context, recommend.getLists(), clickListener));

        return convertView;
    }
}
