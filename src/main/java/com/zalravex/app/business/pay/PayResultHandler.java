/*
 * Handles message 123, whose obj is a Map of payment results, by reading its resultStatus. It
 * shows one of three toasts, and only on status 9000 does it close the pay screen with RESULT_OK.
 * Whatever the outcome, the pay button is enabled again and the progress dialog is dismissed.
 */
package com.zalravex.app.business.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melrifen.base.util.CommonUtils;
import com.pay.result.PayResult;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.mall.order.OrderListActivity;

import java.util.Map;

class PayResultHandler extends Handler {
    final PayActivity activity;

    PayResultHandler(PayActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 123:
                // msg.obj is cast to Map without a check, so only Maps may be sent with what 123.
                PayResult localPayResult = new PayResult((Map) msg.obj);
                localPayResult.getResult();
                String str = localPayResult.getResultStatus();
                Log.d("resultStatus", "" + str);
                // On 9000 the next step depends on payType. "goods" opens OrderListActivity with
                // "0", and "join" asks the application to fetch user info again. Any other payType
                // just finishes.
                if (TextUtils.equals(str, "9000")) {
                    Toast.makeText(activity, activity.getString(R.string.pay_wallet_tip3), Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_OK);
                    if ("goods".equals(activity.payType)) {
                        activity.startActivity(OrderListActivity.createIntent(activity, "0"));
                    }
                    if ("join".equals(activity.payType)) {
                        ((SocietyApplication) activity.getApplication()).fetchUserInfo();
                    }
                    activity.finish();
                } else if (TextUtils.equals(str, "8000")) {
                    Toast.makeText(activity, activity.getString(R.string.pay_wallet_tip6), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.pay_wallet_tip4), Toast.LENGTH_SHORT).show();
                }

                // This runs after every status, so the button and dialog reset even when the
                // activity has just been finished.
                activity.tvPay.setEnabled(true);
                CommonUtils.dismissSafely(activity.progressDialog);
                break;
            default:
                break;
        }
    }
}
