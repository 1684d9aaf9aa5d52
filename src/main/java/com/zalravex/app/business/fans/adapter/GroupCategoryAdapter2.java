/*
 * Renders group categories as "#name" tags in a FlowLayout and tracks one selected index.
 * setCategories and setSelectedIndex change the list or the index and then call notifyDataChanged
 * so the tags are redrawn. getSelectedId and getSelectedCategory read that index back and return
 * "" or null when it is out of range. The constructor's list is given both to the superclass and
 * to the categories field.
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
import com.zalravex.app.model.fans.group.GroupCategory;

import java.util.ArrayList;
import java.util.List;

public class GroupCategoryAdapter2 extends TagAdapter<GroupCategory> {

    /**
     * -1 means no selection. It stays unchanged when setCategories finds no matching id.
     */
    private int selectedPosition = -1;
    private Context context;
    private ArrayList<GroupCategory> categories;

    public GroupCategoryAdapter2(Context context, ArrayList<GroupCategory> items) {
        super(items);
        this.context = context;
        this.categories = items;
    }

    @Override
    public View getView(FlowLayout parent, int position, GroupCategory item) {
        // convertView starts as null here, so each call inflates a new item view and a new holder.
        View convertView = null;
        CategoryViewHolder holder = null;
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_type, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_type_name);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        holder.position = position;
        // The selected state follows selectedPosition, so only the tag at that index is drawn as
        // selected.
        holder.nameView.setSelected(selectedPosition == position);
        final String name = item.getName();
        holder.nameView.setText("#" + name);
        // Tags with an empty name are hidden. A null name is still shown, as "#null", because
        // "".equals(null) is false.
        convertView.setVisibility("".equals(name) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    public void setCategories(List<GroupCategory> categories, GroupCategory selectedCategory) {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        // The held list is cleared and refilled in place. Passing that same list as the argument
        // therefore leaves it empty.
        this.categories.clear();
        if (categories != null && categories.size() > 0) {
            this.categories.addAll(categories);
        }

        if (selectedCategory != null && this.categories != null && this.categories.size() > 0) {
            final int size = this.categories.size();
            String id = selectedCategory.getId();
            GroupCategory item;
            // Finds the first item whose id equals the selected one. With ids "a", "b", "c" and a
            // selected id "b", selectedPosition becomes 1. An empty id never matches.
            for (int i = 0; i < size; i++) {
                item = this.categories.get(i);
                if (!TextUtils.isEmpty(id) && null != item && id.equals(item.getId())) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        notifyDataChanged();
    }

    public void setSelectedIndex(int j) {
        selectedPosition = j;
        notifyDataChanged();
    }

    public String getSelectedId() {
        String id = "";
        if (categories == null || categories.size() < 1) {
            return id;
        }

        // Returns "" for no selection, but returns null if the matched category has a null id.
        if (selectedPosition < 0 || selectedPosition >= categories.size()) {
            return id;
        } else {
            GroupCategory category = categories.get(selectedPosition);
            if (category != null) {
                id = category.getId();
            }
        }
        return id;
    }

    public GroupCategory getSelectedCategory() {
        if (categories == null || categories.size() < 1) {
            return null;
        }

        if (selectedPosition < 0 || selectedPosition >= categories.size()) {
            return null;
        }
        return categories.get(selectedPosition);
    }
}
