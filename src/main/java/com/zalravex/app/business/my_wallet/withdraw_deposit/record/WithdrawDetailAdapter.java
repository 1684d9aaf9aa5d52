/*
 * Renders the withdrawal entries of one record inside the record list's nested list. getView
 * inflates a row only when none is given for reuse, keeps its views in a DetailViewHolder stored
 * as the row's tag, and then writes time, bank, amount and status. Status picks the rest: "3"
 * shows the reason, "4" shows the reason and a coloured tip whose tap opens the bank screen
 * through BankLinkClickListener, and other values hide both.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit.record;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.withdraw.WithDrawRecordItem;

import java.util.ArrayList;

/**
 * 提现详情adapter
 */
public class WithdrawDetailAdapter extends BaseAdapter {
    /**
     * Package-visible because BankLinkClickListener starts the bank activity from this context.
     */
    Context context;
    private final LayoutInflater inflater;
    private ArrayList<WithDrawRecordItem> items;

    public WithdrawDetailAdapter(Context context, ArrayList<WithDrawRecordItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Maps status "1", "2" and "3" to a text and a color. Any other value clears the reused view's
     * earlier text. A null status throws NullPointerException, because a switch on a
     * String calls hashCode.
     */
    private void setStatusText(String status, TextView statusView) {
        switch (status) {
            case "1":
                statusView.setText(context.getString(R.string.withdraw_tip10));
                statusView.setTextColor(context.getResources().getColor(R.color.col_1ea537));
                break;
            case "2":
                statusView.setText(context.getString(R.string.withdraw_tip9));
                statusView.setTextColor(context.getResources().getColor(R.color.col_1ea537));
                break;
            case "3":
                statusView.setText(context.getString(R.string.withdraw_tip11));
                statusView.setTextColor(context.getResources().getColor(R.color.col_f82740));
                break;
            default:
                statusView.setText("");
                break;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the nested list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Built on every call, but when a row is reused it is replaced by the holder stored in
        // that row's tag.
        DetailViewHolder holder = new DetailViewHolder(this);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_withdraw_record_detail, null, false);
            holder.bankView = (TextView) convertView.findViewById(R.id.tv_bank_info);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.reasonView = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
            // The tag carries the holder to later calls that receive this row as convertView.
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }
        WithDrawRecordItem item = items.get(position);
        if (item == null) {
            convertView = null;
        } else {
            holder.timeView.setText(item.getOperatTime());
            holder.bankView.setText(item.getBank());
            // The amount is shown as a prefix string followed by the raw money value.
            holder.moneyView.setText(context.getString(R.string.withdraw_tip131) + item.getMoney());
            // For status "4" setStatusText falls into its default case and leaves the status text
            // empty.
            setStatusText(item.getStatus(), holder.statusView);
            if ("4".equals(item.getStatus())) {
                holder.tipView.setVisibility(View.VISIBLE);
                holder.reasonView.setVisibility(View.VISIBLE);
                holder.reasonView.setText(context.getString(R.string.withdraw_tip12) + item.getReason());
                SpannableString string = new SpannableString(context.getString(R.string.withdraw_tip8));
                // Colours characters 1 through 11 of the tip; the tip string must have at least 12
                // characters, or setSpan throws IndexOutOfBoundsException.
                string.setSpan(new ForegroundColorSpan(Color.rgb(68, 156, 237)), 1, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tipView.setText(string);
            } else if ("3".equals(item.getStatus())) {
                holder.tipView.setVisibility(View.VISIBLE);
                holder.reasonView.setVisibility(View.VISIBLE);
                holder.reasonView.setText(context.getString(R.string.withdraw_tip12) + item.getReason());
                // The tip is made visible above but ends hidden, so status "3" rows show only the
                // reason.
                holder.tipView.setVisibility(View.GONE);
            } else {
                // Both views must be hidden explicitly because a reused row may still show them
                // from an earlier status "3" or "4" item.
                holder.tipView.setVisibility(View.GONE);
                holder.reasonView.setVisibility(View.GONE);
            }
            // Set on every row, but it can only be tapped where the tip is visible, which is
            // status "4".
            holder.tipView.setOnClickListener(new BankLinkClickListener(this));
        }
        return convertView;
    }
}
