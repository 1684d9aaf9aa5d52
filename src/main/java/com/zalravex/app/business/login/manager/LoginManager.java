package com.zalravex.app.business.login.manager;

import com.zalravex.app.business.login.UserSession;

/**
 * The login session under its newer name: LoginManager.getInstance() is the UserSession singleton,
 * and every member is UserSession's.
 */
public class LoginManager extends UserSession {

    private LoginManager() {
    }
}
