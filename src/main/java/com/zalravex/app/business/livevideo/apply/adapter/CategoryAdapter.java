/*
 * List adapter that shows each live category as a formatted row. A tap on a row's text reports the
 * item and its position to the CategorySelectListener. CategoryClickListener and ViewHolder in the
 * same package reach the categories list and the listener through package access.
 */
package com.zalravex.app.business.livevideo.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.business.livevideo.apply.CategorySelectListener;
import com.zalravex.app.model.livevideo.apply.LiveCategoryItem;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private int selectedIndex = -1;
    private String filter = "";
    private Context context;
    ArrayList<LiveCategoryItem> categories;
    CategorySelectListener listener;

    public CategoryAdapter(Context context, CategorySelectListener selectListener, ArrayList<LiveCategoryItem> categories) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.listener = selectListener;
    }

    public void setFilter(String filter) {
        this.filter = filter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder(this);
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_live_category, null, false);
            holder.typeText = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        LiveCategoryItem item = categories.get(position);
        holder.typeText.setText(context.getString(R.string.set_live_cat, item.getCateName()));
        holder.typeText.setOnClickListener(new CategoryClickListener(this, position));
        return view;
    }


}
