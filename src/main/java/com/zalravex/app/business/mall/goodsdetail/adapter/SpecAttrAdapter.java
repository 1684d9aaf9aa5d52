/*
 * List adapter with one row per attribute group; each row shows the group name and a tag flow of
 * the group's values. Every bind builds a fresh value adapter from the group's values and the
 * current list of selected value ids. Calling setSelectedValues rebuilds that id list and notifies
 * the list, so all rows redraw their selection. Tag clicks from every row go to the single
 * listener given at construction.
 */
package com.zalravex.app.business.mall.goodsdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrifen.base.widget.flowlayout.OnTagClickListener;
import com.melrifen.base.widget.flowlayout.TagFlowLayout;
import com.zalravex.app.R;
import com.zalravex.app.model.mall.goods_detail.GoodsAttrListBean;
import com.zalravex.app.model.mall.goods_detail.GoodsAttrValuesBean;
import com.zalravex.app.model.mall.goods_detail.GoodsSku;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** 
 * 属性分组数据适配器
 */
public class SpecAttrAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsAttrListBean> attrs;
    private final OnTagClickListener tagClickListener;
    //当前已选中的valueId
    private List<String> selectedIds;
    //全部sku
    private List<GoodsSku> skus;
    /**
     * Selected value per integer key, kept in ascending key order by the TreeMap.
     */
    private TreeMap<Integer, GoodsAttrValuesBean> selectedValues;
    
	public SpecAttrAdapter(Context context, OnTagClickListener tagClickListener, List<GoodsAttrListBean> attrs, List<GoodsSku> skus, List<String> selectedIds) {
		this.context = context;
		this.attrs = attrs;
		this.skus = skus;
		this.selectedIds = selectedIds;
		this.tagClickListener = tagClickListener;
	}
	
	/**
	 * The list must be non-null and the position in range.
	 */
	public GoodsAttrListBean getAttr(int groupPosition) {
		return attrs.get(groupPosition);
	}
	
	/**
	 * The map must not be null.
	 */
	public void setSelectedValues(TreeMap<Integer, GoodsAttrValuesBean> selectedValues) {
	    this.selectedValues = selectedValues;
	    
        // Builds a new list from the map's non-null values in key order instead of editing the
        // list given at construction; keys 0 and 2 holding ids a and b give [a, b].
        selectedIds = new ArrayList<String>();
        for(GoodsAttrValuesBean value : selectedValues.values()) {
            if (value == null) {
                continue;
            }
            selectedIds.add(value.getValueId());
        }
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return null == attrs ? 0 : attrs.size();
	}

	@Override
	public Object getItem(int position) {
		return getAttr(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecAttrViewHolder holder = null;
		// New rows are inflated and wired once; recycled rows reuse the holder stored in the view
		// tag.
		if (null == convertView) {
			holder = new SpecAttrViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_spe, parent, false);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_spe_title);
			holder.tagFlow = (TagFlowLayout)convertView.findViewById(R.id.tagFlow_list);
			holder.tagFlow.setOnTagClickListener(tagClickListener);
			// The flow layout's tag records the position the row was created at, while
			// holder.position below is refreshed on every bind.
			holder.tagFlow.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (SpecAttrViewHolder) convertView.getTag();
		}

		holder.position = position;
		GoodsAttrListBean item = getAttr(position);
		holder.titleView.setText(item.getAttrName());
		List<GoodsAttrValuesBean> values = item.getValues();
		// A group with no values gets an empty adapter, so a recycled row drops the tags it showed
		// before.
		if (values != null && values.size() >= 1) {
			holder.tagFlow.setAdapter(new SpecValueAdapter(context, values, selectedIds));
		} else {
			List<GoodsAttrValuesBean> empty = new ArrayList<GoodsAttrValuesBean>();
			holder.tagFlow.setAdapter(new SpecValueAdapter(context, empty, selectedIds));
		}

		return convertView;
	}
	
}
