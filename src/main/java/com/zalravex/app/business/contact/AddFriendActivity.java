/*
 * Full-screen form for a short friend-request note. The content container fades in on the first
 * resume only. Close, back or a valid send fades it out over 300 ms, passing the note, or an empty
 * string for close and back, to an AddFriendAnimationEndListener attached to that fade.
 */
package com.zalravex.app.business.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.melrifen.base.ui.ClearEditText;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

    private View contentContainer;
    private ImageView closeView;
    private ClearEditText contentEdit;
    private TextView sendView;

    /**
     * Limits the fade-in to the first onResume, so returning to the screen does not replay it.
     */
    private boolean firstResume = true;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            this.finishWithContent("");
        } else if (id == R.id.tv_send) {
            this.send();
        }
    }

    /**
     * The trimmed note must be 1 to 10 characters. For example, 11 characters give a hint toast
     * and the screen stays.
     */
    private void send() {
        if (contentEdit == null) return;
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content) || content.length() > 10) {
            this.showShortToast(this.getString(R.string.friend_info_add_friend_input_hint));
            return;
        }
        this.finishWithContent(content);
    }

    private void initViews() {
        if (this.getActionBarHelper() != null) {
            this.getActionBarHelper().hideActionBar();
        }
        contentContainer = findViewById(R.id.v_content_contain);
        closeView = (ImageView) findViewById(R.id.iv_close);
        contentEdit = (ClearEditText) findViewById(R.id.et_content);
        sendView = (TextView) findViewById(R.id.tv_send);
        closeView.setOnClickListener(this);
        sendView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        this.finishWithContent("");
    }

    /**
     * Fades alpha from 1 to 0 once. The listener receives the content, and nothing happens if the
     * container is missing.
     */
    private void finishWithContent(final String content) {
        if (contentContainer != null) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(contentContainer, "alpha", new float[]{1.0f, 0.0f});
            anim.setDuration(300L);
            anim.setStartDelay(0L);
            anim.setRepeatCount(0);
            anim.addListener(new AddFriendAnimationEndListener(this, content));
            anim.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_friend);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            if (contentContainer != null) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(contentContainer, "alpha", new float[]{0.0f, 1.0f});
                anim.setDuration(400L);
                anim.setStartDelay(0L);
                anim.setRepeatCount(0);
                anim.start();
            }
        }
    }
}
