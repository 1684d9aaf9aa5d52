/*
 * Adapter that draws shipping tracking entries as a vertical timeline. setExpressData stores the
 * status code, replaces the rows and refreshes the list. getView then hides the bottom connector
 * on the last row. When the status code is "2", it also marks the first row with an icon, pink
 * text and no top connector.
 */
package com.zalravex.app.business.mall.order_detail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.mall.order_detail.ship.OrderShipExpress;

import java.util.ArrayList;
import java.util.List;

public class ShipExpressAdapter extends BaseAdapter {
    private List<OrderShipExpress> expressList;
    private String statusCode;

    public ShipExpressAdapter(List<OrderShipExpress> data){
        this.expressList = data;
    }

    /**
     * Fills the adapter's own list in place: it creates a list if none exists, clears it, and
     * copies in a non-empty input. A list passed to the constructor is the same list that gets
     * cleared here.
     */
    public void setExpressData(List<OrderShipExpress> data,String stateCode){
        statusCode = stateCode;
        if(this.expressList == null){
            this.expressList = new ArrayList<>();
        }
        this.expressList.clear();
        if(data != null && data.size() > 0){
            this.expressList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.expressList == null ? 0 : this.expressList.size();
    }

    @Override
    public Object getItem(int position) {
        // Entries cannot be fetched through getItem or getItemId; rows are reached only through
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShipExpressViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ShipExpressViewHolder(this);
            convertView = View.inflate(parent.getContext(), R.layout.item_ship_detail, null);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_ship_statu);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_ship_date);
            viewHolder.topLine = convertView.findViewById(R.id.v_line1);
            viewHolder.bottomLine = convertView.findViewById(R.id.v_line2);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_isfinish);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShipExpressViewHolder) convertView.getTag();
        }
        OrderShipExpress item = this.expressList.get(position);
        // INVISIBLE rather than GONE hides the last connector but keeps its space, so row heights
        // stay equal. For three entries, only position 2 loses its bottom line.
        if (position == this.expressList.size() - 1) {
            viewHolder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        // For status "2" with three entries, row 0 gets the icon, pink text and no top line; rows
        // 1 and 2 get gray text, a top line and no icon.
        if("2".equals(statusCode) && position == 0){
            viewHolder.topLine.setVisibility(View.INVISIBLE);
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            viewHolder.statusText.setTextColor(parent.getResources().getColor(R.color.pink_confirm));
        }else{
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setTextColor(parent.getResources().getColor(R.color.gray));
        }
        viewHolder.statusText.setText(item.getAcceptStation());
        viewHolder.dateText.setText(item.getAcceptTime());

        return convertView;
    }
}
