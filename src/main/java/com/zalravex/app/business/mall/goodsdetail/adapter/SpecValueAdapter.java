/*
 * Tag adapter that builds a text view for each attribute value, disabling values that are not
 * enabled and marking selected ones. Selection works in two modes. While no position has been set,
 * a value is selected if its id is in the selected-id list. Once setSelectedPosition is given a
 * position, only that position is selected and the list is ignored. Each view's width is a fixed
 * share of the screen width.
 */
package com.zalravex.app.business.mall.goodsdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.widget.flowlayout.FlowLayout;
import com.melrifen.base.widget.flowlayout.TagAdapter;
import com.zalravex.app.R;
import com.zalravex.app.model.mall.goods_detail.GoodsAttrValuesBean;

import java.util.List;

public class SpecValueAdapter extends TagAdapter<GoodsAttrValuesBean> {

    private Context context;
    //当前选中的位置，-1代表没有选
    private int selectedPosition = -1;
    /**
     * Selected value ids from the caller, read on every getView; may be null.
     */
    private List<String> selectedIds;

    public SpecValueAdapter(Context context, List<GoodsAttrValuesBean> datas, List<String> selectedIds) {
        super(datas);
        this.selectedIds = selectedIds;
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, GoodsAttrValuesBean item) {
        SpecValueViewHolder holder = null;
        View convertView = null;
        // convertView is null at this point, so each call inflates a new view and holder.
        if (null == convertView) {
            holder = new SpecValueViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_spe_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_spe_item_name);
            convertView.setTag(holder);
        } else {
            holder = (SpecValueViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.textView.setText(item.getValueName());
        LogUtils.logError("test item.isEnable()", item.getValueId() + item.getValueName() + item.isEnable());
        if (item.isEnable()) {
            holder.textView.setEnabled(true);
            // -1 means no position has been chosen, so the id list decides the selection.
            if (selectedPosition == -1) {
                if (selectedIds != null && selectedIds.size() > 0) {
                    for (String id : selectedIds) {
                        // Ids are compared by value; a match selects the view and ends the scan,
                        // and no match leaves the new view unselected.
                        if (id.equals(item.getValueId())) {
                            holder.textView.setSelected(true);
                            break;
                        }
                    }
                }
            } else {
                // With a position such as 2 set, only the view at position 2 is selected.
                holder.textView.setSelected(selectedPosition == position);
            }
        } else {
            //表示被禁用当前Item
            holder.textView.setSelected(false);
            holder.textView.setEnabled(false);
        }
        // Width is five twenty-seconds of the screen in integer math: a 1080 px screen gives
        // 1080*5/22 = 245 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(context) * 5 / 22, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.textView.setLayoutParams(layoutParams);
        holder.textView.setPadding(CommonUtils.dpToPx(9), CommonUtils.dpToPx(9), CommonUtils.dpToPx(9), CommonUtils.dpToPx(9));
        // Sets the enabled state from the item again, matching the branch above.
        holder.textView.setEnabled(item.isEnable());
        return convertView;
    }

    /**
     * Passing -1 returns to id-based selection; notifyDataChanged tells the tag layout to refresh.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataChanged();
    }
}
