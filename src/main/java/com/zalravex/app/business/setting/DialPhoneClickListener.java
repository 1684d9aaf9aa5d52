/*
 * Handles the OK button of the about screen's call dialog. It dismisses the activity's current
 * dialog and, if the phone string is non-empty, opens the dialer with a tel: URI built from it.
 */
package com.zalravex.app.business.setting;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.melrifen.base.util.CommonUtils;

class DialPhoneClickListener implements View.OnClickListener {
    final String phone;
    final AboutUsActivity activity;

    DialPhoneClickListener(AboutUsActivity aboutUsActivity, String s) {
        super();
        activity = aboutUsActivity;
        phone = s;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.dialog);
        if (!TextUtils.isEmpty(phone)) {
            // The DIAL action only fills in the number; the user still has to place the call.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                    + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

}
