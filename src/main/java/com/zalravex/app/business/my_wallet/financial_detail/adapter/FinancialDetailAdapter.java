/*
 * Binds the entries of one date group into list rows, filling title, time, description and a
 * signed amount from each FinancialDetailItem. FinancialListAdapter creates one for each group row
 * it binds, and rows are recycled through the view's tag, which holds an ItemViewHolder.
 */
package com.zalravex.app.business.my_wallet.financial_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.financial.FinancialDetailItem;

import java.util.ArrayList;

public class FinancialDetailAdapter extends BaseAdapter{

    private Context context;
    private final LayoutInflater inflater;
    private ArrayList<FinancialDetailItem> items;

    public FinancialDetailAdapter(Context ctx, ArrayList<FinancialDetailItem> items) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh holder is made on every call but is replaced by the tagged one when a recycled
        // view comes in, so the text views are looked up only once per inflated row.
        ItemViewHolder itemViewHolder = new ItemViewHolder(this);
        View item = view;
        if (item == null) {
            item = inflater.inflate(R.layout.item_financial_detail, null, false);
            itemViewHolder.content = (TextView) item.findViewById(R.id.tv_content);
            itemViewHolder.money = (TextView) item.findViewById(R.id.tv_money);
            itemViewHolder.time = (TextView) item.findViewById(R.id.tv_time);
            itemViewHolder.title = (TextView) item.findViewById(R.id.tv_title);
            itemViewHolder.tip = (TextView) item.findViewById(R.id.tv_tip);
            item.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) item.getTag();
        }
        FinancialDetailItem financialDetailItem = items.get(i);
        if (financialDetailItem == null) {
            return null;
        }
        // The tip label is set both ways because a recycled row may still show it from an earlier
        // item.
        if(financialDetailItem.isLiveOrder()){
            itemViewHolder.tip.setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.tip.setVisibility(View.GONE);
        }
        itemViewHolder.title.setText(financialDetailItem.getChangeTitle());
        itemViewHolder.time.setText(financialDetailItem.getAddHour());
        itemViewHolder.content.setText(financialDetailItem.getChangeDesc());
        // An amount containing '-' is shown as a debit: its first character is dropped and the
        // rest goes into financial_tip5 in col_ff5666, so "-12.50" shows "12.50". Any other amount
        // goes unchanged into financial_tip3 in col_5dcb27.
        if(financialDetailItem.getChangeUserMoney().contains("-")){
            itemViewHolder.money.setText(context.getString(R.string.financial_tip5, financialDetailItem.getChangeUserMoney().substring(1)));
            itemViewHolder.money.setTextColor(context.getResources().getColor(R.color.col_ff5666));
        }else{
            itemViewHolder.money.setText(context.getString(R.string.financial_tip3, financialDetailItem.getChangeUserMoney()));
            itemViewHolder.money.setTextColor(context.getResources().getColor(R.color.col_5dcb27));
        }
        return item;
    }
}
