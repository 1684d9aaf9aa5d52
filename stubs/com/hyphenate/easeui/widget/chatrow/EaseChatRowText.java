// Stand-in for the Hyphenate EaseUI kit (not served by the registries): the default row, showing
// the sender and the text of the message.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;

/**
 * Default row of this stub: sender nickname over the message digest, with no avatar or bubble.
 */
public class EaseChatRowText extends EaseChatRow {
    private TextView nameView;
    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * Runs from the base constructor before this class's field initializers, so giving nameView or
     * contentView an initializer would reset them afterwards.
     */
    @Override
    protected void onInflateView() {
        nameView = new TextView(context);
        contentView = new TextView(context);
        addView(nameView);
        addView(contentView);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onUpdateView() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        boolean received = message.direct() == EMMessage.Direct.RECEIVE;
        setGravity(received ? Gravity.START : Gravity.END);
        String name = message.getFrom();
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        if (provider != null && name != null) {
            EaseUser user = provider.getUser(name, message);
            if (user != null) name = user.getNickname();
        }
        nameView.setText(name);
        contentView.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(message, context)));
    }

    @Override
    protected void onBubbleClick() {
    }
}
