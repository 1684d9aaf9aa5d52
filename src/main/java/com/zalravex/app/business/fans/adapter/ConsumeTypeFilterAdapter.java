/*
 * Renders consumption-type filter tags in a flow layout and tracks at most one selected tag by its
 * index. The selection can be set from an id with selectConsumeId, flipped by a tap with
 * toggleSelected, and read back as an id with getSelectedConsumeId. getView marks the tag at the
 * selected index as selected each time it builds one.
 */
package com.zalravex.app.business.fans.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.widget.flowlayout.FlowLayout;
import com.melrifen.base.widget.flowlayout.TagAdapter;
import com.zalravex.app.R;
import com.zalravex.app.model.fans.active.FilterConsumeType;

import java.util.ArrayList;

/**
 * 粉丝筛选适配器
 */
public class ConsumeTypeFilterAdapter extends TagAdapter<FilterConsumeType> {

    private Context context;
    private ArrayList<FilterConsumeType> consumeTypes;
    /**
     * -1 means nothing is selected; getSelectedConsumeId returns an empty string for it.
     */
    private int selectedPosition = -1;

    public ConsumeTypeFilterAdapter(Context context, ArrayList<FilterConsumeType> consumeTypes) {
        super(consumeTypes);
        this.context = context;
        this.consumeTypes = consumeTypes;
    }

    @Override
    public View getView(FlowLayout parent, int position, FilterConsumeType itemData) {
        // convertView starts as null, so every call inflates a new view and the else branch never
        // runs.
        View convertView = null;
        ConsumeTypeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ConsumeTypeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fans_filter, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_filter_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConsumeTypeViewHolder) convertView.getTag();
        }

        viewHolder.position = position;
        viewHolder.textView.setSelected(selectedPosition == position);
        viewHolder.textView.setText(itemData.getName());

        return convertView;
    }

    public void selectConsumeId(String consumeId) {
        // An empty id or an empty list leaves the current selection untouched rather than clearing
        // it.
        if (TextUtils.isEmpty(consumeId) || consumeTypes == null || consumeTypes.size() < 1) {
            return;
        }

        FilterConsumeType consumeType;
        int len = consumeTypes.size();
        for (int i = 0; i < len; i++) {
            consumeType = consumeTypes.get(i);
            // The first matching entry wins; an id that is not found keeps the old selection, and
            // this method requests no redraw either way.
            if (consumeType != null && consumeId.equals(consumeType.getConsumeId())) {
                selectedPosition = i;
                return;
            }
        }
    }

    public void toggleSelected(int position) {
        // Tapping the selected tag again clears it, and any other index replaces it; example: with
        // 2 selected, toggling 2 gives -1, then toggling 0 gives 0.
        if (position == selectedPosition) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }
        notifyDataChanged();
    }

    public String getSelectedConsumeId() {
        String id = "";
        // Guards against a stale index left over from a longer list by returning an empty string
        // instead of throwing.
        if (consumeTypes == null || consumeTypes.size() < 1 ||
                selectedPosition < 0 || selectedPosition >= consumeTypes.size()) {
            return id;
        }
        FilterConsumeType consumeType = consumeTypes.get(selectedPosition);
        if (consumeType != null) {
            id = consumeType.getConsumeId();
        }
        return id;
    }
}
