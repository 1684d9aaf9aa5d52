/*
 * Shows the screen after an upgrade payment succeeds and offers two exits: invite friends or
 * close. Both buttons set RESULT_OK before finishing, so the calling screen gets the same result
 * whichever one is tapped. The invite button also starts InviteFriendActivity before this screen
 * closes.
 */
package com.zalravex.app.business.upgrade_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.invite.InviteFriendActivity;

public class UpgradePaySuccessActivity extends BaseActivity implements View.OnClickListener {

    //取消
    private TextView cancelView;
    //邀请好友
    private TextView inviteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_pay_sucess);
        initView();
    }

    private void initView() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.upgrade_tip16));
            getActionBarHelper().setTitleBackgroundColor(getResources().getColor(R.color.common_navigation));
        }
        // Both views must exist in activity_upgrade_pay_sucess, or the listener calls below throw
        // a NullPointerException.
        inviteView = (TextView) findViewById(R.id.tv_invite);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        inviteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class's click handling runs first, before the null check and the switch on the
        // view id.
        super.onClick(view);
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_invite:
                // setResult is called before finish so that the result is set when the activity
                // ends and reaches the caller.
                setResult(RESULT_OK);
                startActivity(new Intent(this, InviteFriendActivity.class));
                finish();
                break;

            case R.id.tv_cancel:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
