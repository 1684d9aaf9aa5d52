/*
 * Takes a payment result message on the main thread and updates the pay activity from it. Only
 * messages with what 123 are handled, and msg.obj must be the String-to-String map that PayResult
 * reads. Status 9000 sets RESULT_OK, opens the success screen unless fromLive is set, and
 * finishes. Any other status only shows a toast.
 */
package com.zalravex.app.business.upgrade_center;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.business.task_publish.PaySuccessActivity;

import java.util.Map;

import com.pay.result.PayResult;

class PayResultHandler extends Handler {
    private final UpgradePayActivity activity;

    PayResultHandler(UpgradePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 123:
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                Log.d("resultStatus", resultStatus + "");
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, activity.getString(R.string.pay_wallet_tip3), Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_OK);
                    if (!activity.fromLive) {
                        activity.startActivity(PaySuccessActivity.createIntent(activity,  activity.getString(R.string.upgrade_tip16), activity.getString(R.string.upgrade_tip17), activity.getString(R.string.upgrade_tip16), true));
                    }
                    activity.finish();
                } else {
                    // Status 8000 gets its own toast, and every other non-success status gets the
                    // generic failure toast.
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, activity.getString(R.string.pay_wallet_tip6), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.pay_wallet_tip4), Toast.LENGTH_SHORT).show();
                    }
                }
                // These run on every handled result, including after finish(), so confirm is
                // re-enabled and the progress dialog opened before the sign request is closed.
                activity.confirmButton.setEnabled(true);
                CommonUtils.dismissSafely(activity.progressDialog);
                break;
        }
    }
}
