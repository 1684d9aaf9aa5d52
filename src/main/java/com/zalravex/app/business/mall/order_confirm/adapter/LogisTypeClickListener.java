/*
 * Handles a tap on a shipping-type row. If the tapped type is not already selected, it marks the
 * row at once and stores the type's express id as the adapter's selectedId. It then redraws the
 * list so the former row loses its mark, and reports the type and position to the listener.
 * Tapping the selected row does nothing.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.view.View;

import com.zalravex.app.R;

class LogisTypeClickListener implements View.OnClickListener {
    final LogisTypeAdapter adapter;
    final int position;
    final LogisTypeViewHolder holder;
    LogisTypeClickListener(LogisTypeAdapter adapter, int position, LogisTypeViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!(this.adapter.selectedId.equals(this.adapter.types.get(this.position).getExpressId()))) {
            this.holder.textView.setSelected(true);
            this.holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.adapter.context.getResources().getDrawable(R.drawable.icon_select_red), null);
            this.adapter.selectedId = this.adapter.types.get(this.position).getExpressId();
            this.adapter.notifyDataSetChanged();
            this.adapter.listener.onLogisTypeSelected(this.adapter.types.get(this.position), this.position);
        }
    }
}
