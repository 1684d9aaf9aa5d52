/*
 * Shows the coupon amount after a successful activation. The amount arrives under the "money" key,
 * is formatted into cashier_title_tip8, and is written back to the saved state so a recreated
 * screen shows it again.
 */
package com.zalravex.app.business.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;

public class SuccessActivity extends BaseActivity {
    private String money;
    private TextView tipView;

    /**
     * ScanQRCodeActivity calls this with the money from the coupon result.
     */
    public static Intent createIntent(Context context, String money) {
        Intent intent = new Intent(context, SuccessActivity.class);
        intent.putExtra("money", money);
        return intent;
    }

    private void setupViews() {
        if (this.getActionBarHelper() != null)
            this.getActionBarHelper().setTitle(this.getString(R.string.cashier_title_tip9));
        this.tipView = ((TextView) this.findViewById(R.id.tv_tip));
        this.tipView.setText(this.getString(R.string.cashier_title_tip8, new Object[]{this.money}));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and set as the whole content view.
        this.setContentView((LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_get_coupon_sucess, null));
        // Read from the saved bundle and the intent under the same "money" key, before setupViews
        // formats it.
        this.money = CommonUtils.getString(savedInstanceState, this.getIntent(), "money");
        this.setupViews();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty amount is not saved.
        if (!TextUtils.isEmpty(this.money)) {
            outState.putString("money", this.money);
        }
    }
}
