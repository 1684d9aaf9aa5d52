package com.zalravex.app.business.contact;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Once the dialog has faded out, the screen closes. A non-empty content is the greeting typed by
 * the user and goes back to the caller as "desc" with RESULT_OK; empty means closed.
 */
class AddFriendAnimationEndListener extends AnimatorListenerAdapter {

    final AddFriendActivity activity;
    final String content;

    AddFriendAnimationEndListener(AddFriendActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (TextUtils.isEmpty(content)) {
            activity.setResult(Activity.RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("desc", content);
            activity.setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
    }
}
