/*
 * A chat page for the audience role that puts a course title and time header into the message list
 * and adds a text input bar with a send button. Tapping send trims the text and passes it to
 * sendMessage, which rejects empty input, clears the field and sends the text through the
 * sensitive-word filter. The filtered text is then added to chat history on the main thread and
 * kept as lastMessage. onResume and onPause are also forwarded to ActivityUtil.
 */
package com.zalravex.app.business.classroom.im;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.util.LogUtil;
import com.melrifen.base.ui.ClearEditText;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.classroom.im.common.helper.ChatMessageSender;
import com.zalravex.app.business.classroom.im.common.history.store.ChatHistoryManager;
import com.zalravex.app.common.util.ActivityUtil;

/**
 * 社群页（观众）
 */
public class AudienceChatActivity extends BaseChatActivity{
    /** 输入栏 */
    private View inputView;

    private ClearEditText inputEdit;

    /** 发送消息 */
    private TextView sendButton;

    @Override
    protected View createHeaderView() {
        // Passing messageList with attachToRoot false gives the header layout params that match
        // the list without adding it; the base class adds the returned view.
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_chat_audience_header, messageList, false);
        courseNameView = (TextView) listHeaderView.findViewById(R.id.tv_course_title);
        startTimeView = (TextView) listHeaderView.findViewById(R.id.tv_course_time);
        return listHeaderView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initInputBar(LinearLayout inputBar) {
        super.initInputBar(inputBar);
        // The input bar is optional, and without one no send controls are created.
        if (inputBar == null) return;
        // Inflating with a parent attaches the layout to inputBar, so the findViewById lookups
        // that follow can find its views through the activity.
        LayoutInflater.from(this).inflate(R.layout.layout_chat_input, inputBar);
        inputView = findViewById(R.id.v_chat_input);
        inputEdit = (ClearEditText) findViewById(R.id.et_input);
        // Each edit of the text calls updateSendButton, and it is also called once after setup.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        sendButton = (TextView) findViewById(R.id.tv_send_msg);
        sendButton.setOnClickListener(this);
        updateSendButton();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Clicks handled by the base class run first, and only the send button id is handled here.
        super.onClick(v);
        if (v.getId() == R.id.tv_send_msg) {
            if (inputEdit != null) {
                // Trimming first means text made only of whitespace counts as empty and is
                // rejected; the send is reported only when sendMessage returns true.
                if (sendMessage(inputEdit.getText().toString().trim())) {
                    // This is reported only when the input was accepted for sending.
                    ActivityUtil.onMessageSent(courseId);
                }
            }
        }
    }

    /** 发送消息 */
    private boolean sendMessage(String content) {
        // Empty input shows the input hint as a toast and returns false without clearing the
        // field.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content)) {
            showToast(R.string.chat_input_hint);
            return false;
        }
        if (inputEdit != null) {
            // The field is cleared before the filter answers, so the user can type again at once.
            inputEdit.setText("");
        }

        ChatMessageSender.getInstance().filterSensitiveWords(content, new ChatMessageSender.SensitiveWordCallback() {
            @Override
            public void onSensitiveWordChecked(String originContent, final String newContent) {
                LogUtil.log("test", "live words originContent=" + originContent);
                LogUtil.log("test", "live words newContent=" + newContent);

                // The filter callback may come on another thread, so the history update is posted
                // to the main thread.
                SocietyApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The filtered text, not the original input, is what enters history and
                        // lastMessage.
                        lastMessage = ChatHistoryManager.getInstance().addMessage(newContent);
                    }
                });
            }
        });
        return true;
    }

    private void updateSendButton() {
    }

    @Override
    protected void bindChatService() {
        super.bindChatService();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityUtil.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityUtil.onPause();
    }
}
