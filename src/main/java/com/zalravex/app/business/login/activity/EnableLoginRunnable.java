/*
 * Runnable that turns the login button of a LoginActivity back on when run, and skips this while
 * the button field is null.
 */
package com.zalravex.app.business.login.activity;

/**
 * 设置登录按钮可用
 */
class EnableLoginRunnable implements Runnable {
    final LoginActivity activity;

    EnableLoginRunnable(LoginActivity originActivity) {
        this.activity = originActivity;
    }

    @Override
    public void run() {
        if (activity.loginButton != null) {
            activity.loginButton.setEnabled(true);
        }
    }
}
