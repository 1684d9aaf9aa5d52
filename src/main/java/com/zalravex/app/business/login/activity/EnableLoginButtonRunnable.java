/*
 * Runnable that turns the login button of a LoginByPswActivity back on when run, and skips this
 * while that button field is still null.
 */
package com.zalravex.app.business.login.activity;

/**
 * 设置登录按钮可用
 */
class EnableLoginButtonRunnable implements Runnable {
    final LoginByPswActivity activity;

    EnableLoginButtonRunnable(LoginByPswActivity originActivity) {
        this.activity = originActivity;
    }

    @Override
    public void run() {
        if (activity.loginButton != null) {
            activity.loginButton.setEnabled(true);
        }
    }
}
