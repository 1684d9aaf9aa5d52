/*
 * Finishes the invite code edit page once its fade-out animation ends, returning the bound
 * superior to the caller. Only the end callback does any work; the start, cancel and repeat
 * callbacks are empty.
 */
package com.zalravex.app.business.invite;

import android.app.Activity;
import android.content.Intent;

import com.nineoldandroids.animation.Animator;
import com.zalravex.app.model.invite.SuperiorInfo;

/**
 * 隐藏动画结束后返回结果并关闭页面
 */
class DismissAnimatorListener implements Animator.AnimatorListener {
    final InviteCodeEditActivity activity;
    final SuperiorInfo info;

    DismissAnimatorListener(InviteCodeEditActivity activity, SuperiorInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The result code is RESULT_OK either way. A null info leaves out the "result" extra,
        // which InviteCodeActivity reads as having no superior.
        Intent intent = new Intent();
        if (info != null) {
            intent.putExtra("result", info);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
