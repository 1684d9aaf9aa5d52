/*
 * Caps the total amount typed on the article red packet screen. After each edit it trims decimals,
 * refreshes the displayed total and, if the average per packet is above 200, rewrites the input to
 * count × 200 and shows a toast naming the limit.
 */
package com.zalravex.app.business.grabredpacket;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravex.app.R;

/**
 * 文章红包金额输入监听
 */

class ArticleMoneyWatcher implements TextWatcher
{
    final CreateArticleRedPacketActivity activity;

    ArticleMoneyWatcher(CreateArticleRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        activity.limitDecimalPlaces(s);
        long num = activity.getPacketCount();
        double money = activity.getPacketMoney();
        activity.setTotalMoney(money);
        // Example: 3 packets and 700 typed gives about 233.3 each, so the field becomes "600". A
        // count of 0 skips the check, which avoids dividing by zero. The setText below re-enters
        // this watcher, but 600 / 3 = 200 is not above the limit, so it stops after one pass.
        if (num != 0L && money / num > 200) {
            String value = "" + num * 200;
            activity.redPacketMoneyInput.setText(value);
            // Moves the cursor to the end of the new text so typing continues after it.
            activity.redPacketMoneyInput.setSelection(value.length());
            activity.showShortToast(activity.getString(R.string.create_red_packet_single_money_max_tip, 200));
        }
    }
}
