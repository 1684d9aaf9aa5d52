// Stand-in for the Hyphenate EaseUI kit (not served by the registries): text field and send button.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EaseChatPrimaryMenu extends LinearLayout {
    private final EditText editText;
    final Button sendButton;

    public EaseChatPrimaryMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("发送");
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(sendButton);
    }

    public EditText getEditText() {
        return editText;
    }
}
