// Stand-in for the Hyphenate EaseUI kit (not served by the registries): the input bar under the
// message list, with the text field and a row of extend-menu buttons.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Input bar of this stub: a text field with a send button over a plain row of extend buttons;
 * unlike EaseUI's menu it needs no init call and has no emoji or voice input.
 */
public class EaseChatInputMenu extends LinearLayout {
    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    private final EaseChatPrimaryMenu primaryMenu;
    private final LinearLayout extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        primaryMenu = new EaseChatPrimaryMenu(context);
        extendMenu = new LinearLayout(context);
        addView(primaryMenu);
        addView(extendMenu);
        primaryMenu.sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = primaryMenu.getEditText().getText().toString();
                if (listener != null && content.trim().length() > 0) {
                    primaryMenu.getEditText().setText("");
                    listener.onSendMessage(content);
                }
            }
        });
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, final int itemId,
                                       final EaseChatExtendMenuItemClickListener clickListener) {
        Button item = new Button(getContext());
        item.setText(nameRes);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onClick(itemId, v);
            }
        });
        extendMenu.addView(item);
    }
}
