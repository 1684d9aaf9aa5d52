/*
 * A themed dialog whose four text views are looked up once in the constructor from
 * dialog_chat_notice, so the setters work right after construction, before or after show.
 */
package com.zalravex.app.business.classroom.im.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;

/**
 * Confirm dialog of the classroom chat (title, tip, cancel, confirm).
 */
public class ChatNoticeDialog extends Dialog {

    private final TextView titleView;
    private final TextView tipView;
    private final TextView cancelView;
    private final TextView confirmView;

    public ChatNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_chat_notice);
        titleView = (TextView) findViewById(R.id.tv_title);
        tipView = (TextView) findViewById(R.id.tv_tip);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setTipText(CharSequence text) {
        tipView.setText(text);
    }

    /**
     * The click setters only attach the listener to the text view; nothing here dismisses the
     * dialog, so a listener that should close it must call dismiss itself.
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }
}
