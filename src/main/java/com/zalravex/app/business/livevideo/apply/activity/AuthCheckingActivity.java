/*
 * Shows one caller-supplied message and closes when its close icon is tapped. The message is
 * restored from saved state or the launch intent, and it is saved again only when non-empty.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;

public class AuthCheckingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tipText;
    private ImageView closeButton;
    private String message;

    /**
     * The extra key must match the one that onCreate reads and onSaveInstanceState writes.
     */
    public static Intent createIntent(Context context, String message) {
        Intent intent = new Intent(context, AuthCheckingActivity.class);
        intent.putExtra("message_auth_checking", message);
        return intent;
    }

    private void setupViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        tipText = (TextView) findViewById(R.id.tv_tip_small);
        closeButton = (ImageView) findViewById(R.id.iv_close);

        tipText.setText(message);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; any other view id falls through with no action.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_auth_status_checking);
        // The message is read before setupViews, which places it in the tip text.
        message = CommonUtils.getString(savedInstanceState, getIntent(), "message_auth_checking");
        setupViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(message)) {
            outState.putString("message_auth_checking", message);
        }

    }
}
