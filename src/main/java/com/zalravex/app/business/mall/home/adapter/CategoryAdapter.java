/*
 * Feeds a RecyclerView of category names. setCategories rebuilds the list with an added first
 * entry named 全部 ahead of the given categories. Binding highlights only position 0, by selecting
 * its text and drawing a bottom drawable. Each name gets a CategoryItemClickListener fixed to its
 * position, which passes taps on to the CategoryClickCallback supplied at construction.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.model.mall.home.OneCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表的适配器
 *
 */
public class CategoryAdapter extends RecyclerView.Adapter {

    public int spanCount = 3;

    List<OneCategoryBean> categories;

    CategoryClickCallback listener;
    private final LayoutInflater inflater;
    private Context context;

    /**
     * The given list is stored without copying, so setCategories later clears and refills the
     * caller's own list object.
     */
    public CategoryAdapter(Context context, CategoryClickCallback listener, List<OneCategoryBean> categories) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.listener = listener;
    }


    public CategoryHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_mall_home_category, parent, false);
        CategoryHolder holder = new CategoryHolder(this, view);
        view.setTag(holder);
        return holder;
    }


    public void bindHolder(CategoryHolder holder, int position) {
        final OneCategoryBean category = categories.get(position);
        holder.position = position;
        holder.position = position;

        // 设置data
        holder.category = category;

        holder.nameView.setText(category.getCatName());
        holder.nameView.setSelected(false);
          // A drawable is loaded on every bind. setBounds is required because setCompoundDrawables
          // uses the drawable's existing bounds.
          Drawable drawable =  context.getResources().getDrawable(R.drawable.icon_bg);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Selection and drawable depend only on position and are set in both branches, so a
        // recycled holder never keeps an earlier row's state.
        if(position==0){
            holder.nameView.setSelected(true);
            holder.nameView.setCompoundDrawables(null,null,null,drawable);
        }else{
            holder.nameView.setSelected(false);
            holder.nameView.setCompoundDrawables(null,null,null,null);
        }


        // 设置点击监听器
        holder.nameView.setOnClickListener(new CategoryItemClickListener(this,position,holder));
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 items, so no bind runs.
        return categories != null ? categories.size() : 0;
    }

    public void setCategories(List<OneCategoryBean> categories) {
        // A null list is replaced by a new ArrayList. Otherwise the existing list object is
        // cleared and reused.
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories.clear();
        // With null or empty input, the list stays empty and no 全部 entry is added. For example, 3
        // categories give 4 rows, with 全部 at index 0.
        if (null != categories && categories.size() > 0) {
            OneCategoryBean bean = new OneCategoryBean();
            bean.setCatName("全部");
            this.categories.add(0, bean);
            this.categories.addAll(categories);
        }
        // Runs in every case, so the view shows the emptied list too.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CategoryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


}
