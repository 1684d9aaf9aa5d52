/*
 * Receives a looked-up user's details and opens a ChatActivity for them, but only when the
 * activity's teamId is the current user's own team or parent team; otherwise nothing happens. Any
 * ChatActivity already on the stack is finished first. The chat title is the name given at
 * construction, or if that is empty, the nickname for the own team or the mobile for the parent
 * team.
 */
package com.zalravex.app.business.myteam;

import android.content.Intent;
import android.text.TextUtils;

import com.melrifen.base.util.ActivityStackManager;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.user.api.ResultListener;
import com.zalravex.app.common.util.UserSession;

/**
 * 获取聊天对象
 */
class ChatTargetCallback implements ResultListener {
    final MyTeamActivity activity;
    final String name;
    final String userId;

    ChatTargetCallback(MyTeamActivity activity, String name, String userId) {
        this.activity = activity;
        this.name = name;

        this.userId = userId;
    }


    @Override
    public void onResult(String newUserId, String userName, String nickname, String mobile, String photoPic) {
        if (UserSession.getInstance().isMyTeamId(activity.teamId)) {
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(ChatActivity.class);
            // The chat gets the userId passed to the constructor, not newUserId from the result,
            // and the second argument is 2 in both branches.
            Intent intent = ChatActivity.createIntent(activity, 2, TextUtils.isEmpty(name) ? nickname : name, userId);
            activity.startActivity(intent);
        } else if (UserSession.getInstance().isMyParentTeamId(activity.teamId)) {
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(ChatActivity.class);
            Intent intent = ChatActivity.createIntent(activity, 2, TextUtils.isEmpty(name) ? mobile : name, userId);
            activity.startActivity(intent);
        }

    }
}
