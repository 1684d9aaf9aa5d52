/*
 * Final page of password recovery, shown after a successful reset. It hides the left action-bar
 * button. Its login button, through GoToLoginClickListener, finishes MainActivity on the activity
 * stack and opens the password login screen. goToLogin does not finish this page itself.
 */
package com.zalravex.app.business.find_password;

import android.content.Intent;
import android.os.Bundle;

import com.melrifen.base.util.ActivityStackManager;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.activity.LoginByPswActivity;

/**
 * 修改后的操作提示页面
 */
public class FindPasswordSuccessActivity extends BaseActivity {

    final void goToLogin() {
        ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(MainActivity.class);
        Intent intent = new Intent(this, LoginByPswActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_success);
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.find_password_success_hint));
            // With the left button hidden, the login button is the way forward from here.
            getActionBarHelper().setLeftVisible(false);
        }

        findViewById(R.id.tv_login).setOnClickListener(new GoToLoginClickListener(this));
    }

}
