/*
 * Confirms that a red packet was created: it shows the title passed through createIntent in the
 * action bar, keeps that title across recreation, and closes when the OK button is tapped. finish
 * is overridden so that the screen always reports RESULT_OK when it closes.
 */
package com.zalravex.app.business.grabredpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;

public class CreateRedPacketSuccessActivity extends BaseActivity {
    private static final String ARG_TITLE = "title";

    private String title = "";

    /**
     * Builds the launch intent; onCreate reads the title back from the saved bundle or from this
     * extra.
     */
    public static Intent createIntent(Context context, String title) {
        Intent i = new Intent(context, CreateRedPacketSuccessActivity.class);
        i.putExtra(ARG_TITLE, title);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_red_packet_success);
        title = CommonUtils.getString(savedInstanceState, getIntent(), ARG_TITLE);
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(title);
        }
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(title)) {
            outState.putString(ARG_TITLE, title);
        }
    }

    /**
     * Any close that goes through finish, including the OK button, reports RESULT_OK.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
