/*
 * Process-wide entry point for getting the current user's chat account details and logging into
 * the chat service. requestHxInfo and requestHxLogin both check the session first, then ask
 * UserApi for the details, each with its own callback. saveHxInfo, fetchHxInfo and
 * handleLoginError are package-level helpers that those callbacks call back into. The ContactApi
 * and UserApi instances are created on first use and reused by later calls.
 */
package com.zalravex.app.business.user.api;

import android.text.TextUtils;

import com.melrifen.http.json.gson.GsonUtil;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.contact.api.ContactApi;
import com.zalravex.app.business.login.UserSession;

import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.login.UserLoginInfo;
import com.zalravex.app.model.user.UserHxInfo;
import com.zalravex.app.model.user.UserInfo;

public class UserManager {
    private static UserManager instance;
    private ContactApi contactService;
    private UserApi userService;

    private UserManager() {
    }

    /**
     * Creates the single instance on first call; the inner null check stops two threads that both
     * passed the outer check from each creating one.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存环信的登录信息
     * @param ui  {@link com.zalravex.app.model.user.UserHxInfo}
     */
    void saveHxInfo(UserHxInfo ui) {
        // A null argument leaves both session stores untouched.
        if(ui != null) {
            UserLoginInfo userInfo = UserSession.getInstance().getUserInfo();
            // Login info is updated and saved only when a session user exists; saveUserInfo
            // persists the password and both group ids.
            if(userInfo != null) {
                // 环信登录信息
                userInfo.setHxGroupId(ui.getUserHxGroupId());
                userInfo.setHxPassword(ui.getUserHxPassword());
                userInfo.setHxParentGroupId(ui.getParentGroupId());
                UserSession.getInstance().saveUserInfo(userInfo);
            }
            // The team id goes to a different UserSession class and is only set on the user object
            // it returns, with no save call here.
            UserInfo user = com.zalravex.app.common.util.UserSession.getInstance().getUser();
            if(user != null) {
                user.setTeamId(ui.getTeamId());
            }
        }
    }

    /**
     * 向服务器注册环信账号
     * @param userId
     */
    void fetchHxInfo(final String userId) {
        if (contactService == null) {
            contactService = new ContactApi(SocietyApplication.getAppContext(), UserManager.class.getSimpleName());
        }
        // HxRegisterCallback receives the outcome along with this user id.
        contactService.registerHX(userId, "", new HxRegisterCallback(this, userId));
    }

    boolean handleLoginError(OKResponseResult responseResult) {
        // Returns false for null input or a body that does not parse, so the caller goes on with
        // its own checks.
        if (responseResult == null) return false;
        BaseResult errorResult = GsonUtil.fromJson(responseResult.result, BaseResult.class);
        if (errorResult == null) return false;
        // 2009 和 130004 表示登录已失效，需退出登录
        int error = errorResult.getError();
        // Both codes log out and return true; only 130004 also posts BlackListToastTask. So error
        // 2009 logs out with no toast here, and error 0 returns false.
        if (error == 2009 || error == 130004) {
            UserSession.getInstance().logout();
            if (error == 130004) {
                SocietyApplication.postToMainThread(new BlackListToastTask(this));
            }
            return true;
        }
        return false;
    }

    public void requestHxInfo(ResultListener callback) {
        // Without a valid login, only a toast is shown and the listener is never called.
        if (!UserSession.getInstance().hasValidLogin()) {
            SocietyApplication.postToMainThread(new LoginRequiredToast(this));
            return;
        }
        String teamId = com.zalravex.app.common.util.UserSession.getInstance().getTeamId();
        // A non-empty team id other than "0" counts as already known, so no request is made and
        // CachedHxInfoTask answers. An empty or "0" team id falls through to the server request.
        if (!TextUtils.isEmpty(teamId) && !"0".equals(teamId)) {
            SocietyApplication.postToMainThread(new CachedHxInfoTask(this, callback, teamId));
            return;
        }
        if (userService == null) {
            userService = new UserApi(SocietyApplication.getAppContext(), UserManager.class.getSimpleName());
        }
        userService.getHxUserInfo(UserSession.getInstance().getUserId(), new HxInfoCallback(this, callback));
    }

    /**
     * Unlike requestHxInfo, it has no local shortcut and always asks the server once the login
     * check passes.
     */
    public void requestHxLogin(ResultListener callback) {
        if(!UserSession.getInstance().hasValidLogin()) {
            // 没有获取过登录数据，直接返回
            SocietyApplication.postToMainThread(new LoginRequiredToastTask(this));
            return;
        }

        if (userService == null) {
            userService = new UserApi(SocietyApplication.getAppContext(), UserManager.class.getSimpleName());
        }
        // Both request methods share userService and call getHxUserInfo; only the callback class
        // differs.
        userService.getHxUserInfo(UserSession.getInstance().getUserId(), new HxLoginCallback(this, callback));
    }

}
