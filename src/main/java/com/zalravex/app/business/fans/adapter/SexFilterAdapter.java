/*
 * Renders sex filter tags in a flow layout with at most one selected index. selectSexId selects
 * the entry whose string id equals the given number. toggleSelected flips a tapped tag, and
 * getSelectedSexId returns the chosen id or an empty string. getView marks the tag at the selected
 * index when building it.
 */
package com.zalravex.app.business.fans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.widget.flowlayout.FlowLayout;
import com.melrifen.base.widget.flowlayout.TagAdapter;
import com.zalravex.app.R;
import com.zalravex.app.model.fans.active.FilterSex;

import java.util.ArrayList;

/**
 * 性别筛选适配器
 */
public class SexFilterAdapter extends TagAdapter<FilterSex> {

    private Context context;
    private ArrayList<FilterSex> sexes;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public SexFilterAdapter(Context context, ArrayList<FilterSex> sexes) {
        super(sexes);
        this.context = context;
        this.sexes = sexes;
    }

    @Override
    public View getView(FlowLayout parent, int position, FilterSex itemData) {
        // convertView is always null, so each call inflates a fresh tag view and the else branch
        // never runs.
        View convertView = null;
        SexFilterViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SexFilterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fans_filter, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_filter_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SexFilterViewHolder) convertView.getTag();
        }

        viewHolder.position = position;
        viewHolder.textView.setSelected(selectedPosition == position);
        viewHolder.textView.setText(itemData.getName());

        return convertView;
    }

    public void toggleSelected(int position) {
        // Tapping the selected tag again clears it; example: with 1 selected, toggling 1 gives -1,
        // then toggling 0 gives 0.
        if (position == selectedPosition) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }
        notifyDataChanged();
    }

    public void selectSexId(int sexId) {
        if (sexes == null || sexes.size() < 1) {
            return;
        }

        FilterSex filterSex;
        int len = sexes.size();
        for (int i = 0; i < len; i++) {
            filterSex = sexes.get(i);
            // The int is compared as text, so sexId 1 matches an id of "1" but not "01".
            if (filterSex != null && ("" + sexId).equals(filterSex.getSexId())) {
                selectedPosition = i;
                // Unlike the consumption-type adapter, a match here also triggers a redraw; an id
                // that is not found keeps the old selection.
                notifyDataChanged();
                return;
            }
        }
    }

    public String getSelectedSexId() {
        String id = "";
        // Guards against a stale index from a longer list by returning an empty string instead of
        // throwing.
        if (sexes == null || sexes.size() < 1 ||
                selectedPosition < 0 || selectedPosition >= sexes.size()) {
            return id;
        }
        FilterSex filterSex = sexes.get(selectedPosition);
        if (filterSex != null) {
            id = filterSex.getSexId();
        }
        return id;
    }
}
