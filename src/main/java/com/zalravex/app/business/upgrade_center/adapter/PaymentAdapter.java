/*
 * Backs a single-choice list of payment methods, binding each PaymentData to a row with an icon, a
 * name and a selected marker. The entry with payment id 1 is the wallet. When useWallet is false
 * it is drawn disabled with a tip; otherwise the wallet balance is appended to its name in
 * smaller, recoloured text. Selection is an index that PaymentClickListener updates through
 * setSelectedIndex, and the PaymentSelectListener is told of each choice. When row 0 is drawn
 * selected while the wallet is off, getView moves the selection to row 1. setWalletBalance does
 * not redraw, so a new balance shows only after a later refresh such as setUseWallet.
 */
package com.zalravex.app.business.upgrade_center.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.model.pay.cashier.PaymentData;

import java.util.ArrayList;

public class PaymentAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    ArrayList<PaymentData> payments;
    PaymentSelectListener listener;
    /**
     * Index of the highlighted row; it is 0 at start, and getView may change it to 1.
     */
    private int selectedIndex = 0;
    /**
     * Whether the wallet entry is usable; it stays true until setUseWallet says otherwise.
     */
    private boolean useWallet = true;
    /**
     * Balance as text; null or empty is shown as 0.
     */
    private String walletBalance;

    public PaymentAdapter(Context context, ArrayList<PaymentData> payments, PaymentSelectListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.payments = payments;
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setWalletBalance(String balance) {
        // Only stores the value; no redraw is requested here.
        walletBalance = balance;
    }

    public void setUseWallet(boolean useWallet) {
        this.useWallet = useWallet;
        // Redraws so the wallet row switches between its enabled and disabled look.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return payments == null ? 0 : payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PaymentViewHolder holder = new PaymentViewHolder(this);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_upgrade_pay, null, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.nameTipView = (TextView) convertView.findViewById(R.id.tv_name_tip);
            holder.walletTipView = (TextView) convertView.findViewById(R.id.tv_wallet_tip);
            holder.payIconView = (ImageView) convertView.findViewById(R.id.iv_pay_way);

            convertView.setTag(holder);
        } else {
            holder = (PaymentViewHolder) convertView.getTag();
        }

        final PaymentData pay = payments.get(position);
        // Every row first gets the default tips, focus, drawable and name, because a recycled row
        // last used for the disabled wallet would otherwise keep its tip, missing drawable and
        // non-focusable name.
        holder.walletTipView.setVisibility(View.GONE);
        holder.nameTipView.setVisibility(View.GONE);
        holder.nameView.setFocusable(true);
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.selector_pay_way_button), null);
        holder.nameView.setText(pay.getPayName());

        // Ids 1, 3 and 5 set an icon; any other id leaves the icon view as it is.
        switch (pay.getPayId()) {
            case 1: // 钱包
                holder.payIconView.setImageResource(R.drawable.icon_personal_qb);
                // The disabled wallet loses its selector drawable, is unselected and made
                // non-focusable, and shows the wallet tip.
                if (!useWallet) {
                    holder.nameView.setSelected(false);
                    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.walletTipView.setVisibility(View.VISIBLE);
                    holder.nameView.setFocusable(false);
                } else {
                    holder.walletTipView.setVisibility(View.GONE);

                    double d1 = 0;
                    // A null or empty balance leaves d1 at 0.
                    if (walletBalance != null && !"".equals(walletBalance)) {
                        d1 = CommonUtils.toRoundedDouble(walletBalance);
                    }

                    String first = pay.getPayName();
                    if (TextUtils.isEmpty(first)) {
                        first = context.getString(R.string.upgrade_tip23);
                    }
                    // The name, or a fallback string when it is empty, is followed by the
                    // formatted balance. The balance passes through CommonUtils.toRoundedDouble
                    // twice: once from its text, and once from the text of that result.
                    SpannableString spanString = new SpannableString(first + context.getString(R.string.upgrade_tip22, "" + CommonUtils.toRoundedDouble("" + d1)));
                    ForegroundColorSpan foreground2 = new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_2));
                    // The spans run from the end of the name to the end of the text, so only the
                    // balance is restyled. For example, a 4-character name in a 12-character
                    // string gives spans over characters 4 to 12.
                    spanString.setSpan(foreground2, first.length(), spanString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // AbsoluteSizeSpan with one int argument takes pixels, so 11sp is converted
                    // first.
                    spanString.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(context, 11.0F)), first.length(), spanString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.nameView.setText(spanString);
                    holder.nameView.setFocusable(true);
                    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.selector_pay_way_button), null);
                    holder.nameTipView.setVisibility(View.GONE);
                }
                break;
            case 3: //支付宝
                holder.payIconView.setImageResource(R.drawable.icon_pay_by_alipay);
                break;
            case 5: //微信
                holder.payIconView.setImageResource(R.drawable.icon_pay_by_wx);
                break;
            default:
                break;
        }

        if (selectedIndex == position) {
            holder.nameView.setSelected(true);
            // The wallet entry cannot stay selected while the wallet is unusable; the listener
            // is told, so the chosen payment is the one highlighted
            if (selectedIndex == 0 && !useWallet) {
                selectedIndex = 1;
                holder.nameView.setSelected(false);
                // The listener is called only when a second entry exists. With a single entry the
                // index still becomes 1, and no row shows as selected.
                if (getCount() > 1) {
                    listener.onPaymentSelected(payments.get(1));
                }
            }
        } else {
            // The row is unselected explicitly because a recycled row may still carry the selected
            // state.
            holder.nameView.setSelected(false);
        }

        // The listener is rebuilt on each bind to capture the row's current position.
        convertView.setOnClickListener(new PaymentClickListener(this, position));
        return convertView;
    }

}
