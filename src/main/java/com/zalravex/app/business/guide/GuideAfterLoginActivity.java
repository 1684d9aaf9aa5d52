/*
 * Offers two choices after first login: the create-team button opens team creation through
 * CreateTeamActivity.createIntent with true, and any other click opens MainActivity.
 */
package com.zalravex.app.business.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.myteam.CreateTeamActivity;

/**
 * 首次登录后的引导页：创建团队，或跳过进入首页
 */
public class GuideAfterLoginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_after_login);
        findViewById(R.id.tv_create_team).setOnClickListener(this);
        findViewById(R.id.tv_jump).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_create_team) {
            startActivity(CreateTeamActivity.createIntent(this, true));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing after either choice takes the guide off the back stack, so Back does not
        // return to it.
        finish();
    }
}
