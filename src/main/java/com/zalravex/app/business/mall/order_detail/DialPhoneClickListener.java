/*
 * Click handler for the contact dialog that first closes the activity's contact dialog and then,
 * if a phone number was given, opens the system dialer with that number filled in. The call itself
 * is left for the user to place.
 */
package com.zalravex.app.business.mall.order_detail;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.melrifen.base.util.CommonUtils;

class DialPhoneClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;
    final String phoneNumber;

    DialPhoneClickListener(OrderDetailActivity activity,String phoneNumber){
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.contactDialog);
        // A null or empty number still closes the dialog but opens nothing, so the click is not
        // lost.
        if (!TextUtils.isEmpty(this.phoneNumber)) {
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.phoneNumber));
            // NEW_TASK makes the dialer start as its own task instead of joining the activity's
            // back stack.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }
    }
}
