/*
 * Applies the same per-packet cap to the picture red packet screen. After each edit it calls
 * limitDecimals, updates the total, and replaces any amount averaging over 200 per packet with
 * count × 200 in etPacketMoney.
 */
package com.zalravex.app.business.grabredpacket;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravex.app.R;

class PictureMoneyWatcher implements TextWatcher
{
    final CreatePictureRedPacketActivity activity;

    PictureMoneyWatcher(CreatePictureRedPacketActivity activity) {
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
        activity.limitDecimals(s);
        long num = activity.getPacketCount();
        double money = activity.getPacketMoney();
        activity.setTotalMoney(money);
        // Example: 2 packets and 450 gives 225 each, so the field becomes "400". The setText
        // re-triggers this method, and 400 / 2 is exactly 200, which ends the loop.
        if (num != 0L && money / num > 200) {
            String value = "" + num * 200;
            activity.etPacketMoney.setText(value);
            activity.etPacketMoney.setSelection(value.length());
            activity.showShortToast(activity.getString(R.string.create_red_packet_single_money_max_tip, 200));
        }
    }
}
