/*
 * Feeds a list of banks into an Android list view, one row per bank showing its logo and name, and
 * tracks a single selected row. The selection first goes to the bank whose id matches the bankId
 * passed in. After that it follows taps handled by BankItemClickListener, which reads and writes
 * selectedPosition, banks, context and listener directly and reports the chosen bank through
 * OnBankSelectListener.
 */
package com.zalravex.app.business.my_wallet.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.model.bindbank.Bank;

import java.util.ArrayList;

public class SelectBankAdapter extends BaseAdapter {

    Context context;
    private final LayoutInflater inflater;
    ArrayList<Bank> banks;
    private String bankId;
    OnBankSelectListener listener;

    public SelectBankAdapter(Context context, OnBankSelectListener listener, ArrayList<Bank> banks, String bankId) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.banks = banks;
        this.bankId = bankId;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return banks == null ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position of the highlighted row. The value -1 means nothing is chosen yet, which lets
     * getView adopt the preset bankId the first time that bank's row is drawn.
     */
    int selectedPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankViewHolder holder = new BankViewHolder(this);
        View v = convertView;

        if (v == null) {
            v = inflater.inflate(R.layout.item_select_bank, null, false);
            holder.nameView = (TextView) v.findViewById(R.id.tv_name);
            holder.logoView = (ImageView) v.findViewById(R.id.iv_bank);
            v.setTag(holder);
        } else {
            // For a recycled view the holder stored in its tag replaces the freshly created one,
            // so the views found at inflation are reused.
            holder = (BankViewHolder) v.getTag();
        }

        Bank bank = banks.get(position);
        // The preset id is compared as text, so a bank with id 7 matches bankId "7". Once any
        // position is set this check is skipped, so a later tap is not overridden by the preset.
        if (selectedPosition == -1 && bankId.equals(String.valueOf(bank.getId()))) {
            selectedPosition = position;
        }


        Drawable drawable;

        // 图标：
        ImageLoaderHelper.getImageLoader(context).displayImage(bank.getBankWebLogo(),
                holder.logoView);

        // 银行名称
        holder.nameView.setText(bank.getBankName());

        // Both branches set the selected state and the right-hand drawable, because a recycled
        // view would otherwise keep the state of the row it showed before.
        if (selectedPosition == position) {
            holder.nameView.setSelected(true);
            drawable = this.context.getResources().getDrawable(R.drawable.icon_task_rwhover);
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        } else {
            holder.nameView.setSelected(false);
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // A new listener is created on each bind to capture the current position and holder, so a
        // recycled view reports the bank it now shows.
        holder.nameView.setOnClickListener(new BankItemClickListener(this, position, holder));
        return v;
    }

}
