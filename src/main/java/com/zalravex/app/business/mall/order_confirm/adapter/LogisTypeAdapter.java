/*
 * Lists the shipping types offered for one supplier in the ship-way dialog, one row per LogisType
 * showing express name, a string resource and freight. The row whose express id equals selectedId
 * is marked selected with a red check drawable, and every other row is cleared, so a recycled row
 * never keeps a stale mark. Each row's click goes through LogisTypeClickListener, which updates
 * selectedId and notifies the LogisTypeListener passed in.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.business.mall.order_confirm.LogisTypeListener;
import com.zalravex.app.model.mall.order_confirm.LogisType;

import java.util.ArrayList;

public class LogisTypeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    ArrayList<LogisType> types;
    Context context;
    LogisTypeListener listener;
    private int selectedIndex = -1;
    /**
     * Set through setSelectedId or by a click. It must not be null, because getView calls equals
     * on it.
     */
    String selectedId = "";

    public LogisTypeAdapter(Context context, LogisTypeListener listener, ArrayList<LogisType> types) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.types = types;
        this.listener = listener;
    }

    /**
     * Redraws the visible rows so the check mark moves to the row with the new id.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the row is recycled, this new holder is dropped and the one from the tag is used
        // instead.
        LogisTypeViewHolder holder = new LogisTypeViewHolder(this);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ship_way, null, false);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_ship_way);
            convertView.setTag(holder);
        } else {
            holder = (LogisTypeViewHolder) convertView.getTag();
        }
        LogisType type = types.get(position);
        holder.textView.setText(type.getExpressName() + context.getString(R.string.task_manage_tip16) + type.getFreight());
        if (selectedId.equals(type.getExpressId())) {
            holder.textView.setSelected(true);
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_select_red), null);
        } else {
            holder.textView.setSelected(false);
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }

        // A new listener on each bind captures this row's position and holder, so a recycled view
        // always acts for the position it now shows.
        holder.textView.setOnClickListener(new LogisTypeClickListener(this,position,holder));
        return convertView;
    }

}
