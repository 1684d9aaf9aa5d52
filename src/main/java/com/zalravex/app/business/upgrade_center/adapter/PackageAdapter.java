/*
 * Backs a single-choice list of purchasable packages. getView binds each CommonPackageItem to a
 * recycled row showing its money, its time, an optional savings line and a selected marker. The
 * selection is held as an index in the adapter. A PackageClickListener on each row reports the
 * tapped item to the PackageSelectListener, then calls setSelectedIndex, which redraws the list so
 * only that row shows as selected. The first package starts selected, and getSelectedPackage reads
 * the current choice back.
 */
package com.zalravex.app.business.upgrade_center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.pay.cashier.CommonPackageItem;

import java.util.ArrayList;

public class PackageAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    ArrayList<CommonPackageItem> packages;
    PackageSelectListener listener;
    /**
     * Index into packages of the highlighted row; it starts at 0, so the first package is
     * preselected without any click.
     */
    private int selectedIndex = 0;

    public PackageAdapter(Context context, ArrayList<CommonPackageItem> packages, PackageSelectListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.packages = packages;
        this.listener = listener;
    }

    public CommonPackageItem getSelectedPackage() {
        // Returns null only when no list was given; otherwise the list must hold an entry at
        // selectedIndex.
        return packages == null ? null : packages.get(selectedIndex);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Redraws every row so the old row's marker clears and the new row's marker sets.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packages == null ? 0 : packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PackageViewHolder holder = new PackageViewHolder(this);
        // Rows are inflated once and their child views cached in the tag; a reused row takes its
        // holder from the tag, and the holder built just above is dropped.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_package, null, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.reduceView = (TextView) convertView.findViewById(R.id.tv_reduce);
            holder.selectView = (ImageView) convertView.findViewById(R.id.iv_select);

            convertView.setTag(holder);
        } else {
            holder = (PackageViewHolder) convertView.getTag();
        }


        final CommonPackageItem pack = packages.get(position);
        // The money value is written as text with a string resource appended as its suffix.
        holder.moneyView.setText("" + pack.getMoney() + context.getString(R.string.upgrade_tip15));

        holder.nameView.setText(String.format(context.getString(R.string.upgrade_tip14), pack.getTime()));

        // Both branches are needed because rows are reused, and a recycled row may still carry the
        // selected state from another position.
        if (selectedIndex == position) {
            holder.selectView.setSelected(true);
        } else {
            holder.selectView.setSelected(false);
        }

        // The savings line shows only for a non-empty amount other than the literal texts 0, 0.0
        // and 0.00. For example, "5" shows it and "0.00" hides it, while another spelling such as
        // "0.000" still shows it.
        if (!TextUtils.isEmpty(pack.getSaveMoney())
                && !"0".equals(pack.getSaveMoney())
                && !"0.0".equals(pack.getSaveMoney())
                && !"0.00".equals(pack.getSaveMoney())) {
            holder.reduceView.setText(context.getString(R.string.upgrade_tip27, pack.getSaveMoney()));
            holder.reduceView.setVisibility(View.VISIBLE);
        } else {
            holder.reduceView.setVisibility(View.GONE);
        }

        // A new listener is made on every bind, so the row is tied to its current position as rows
        // move between positions.
        convertView.setOnClickListener(new PackageClickListener(this, position));
        return convertView;
    }

}
