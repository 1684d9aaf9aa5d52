// Stand-in for the Hyphenate EaseUI kit (not served by the registries): lists a conversation's
// messages with the default text row or the app's own rows.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list of this stub, itself a ListView rather than EaseUI's layout with pull-to-refresh:
 * init binds the conversation, row provider and click listener, and refresh reloads every message
 * and scrolls to the last. Provider types outside 1 to the provider's type count fall back to the
 * default text row.
 */
public class EaseChatMessageList extends ListView {
    public interface MessageClickListener {
        boolean onBubbleClick(EMMessage message);
    }

    private EMConversation conversation;
    private EaseCustomChatRowProvider provider;
    private MessageClickListener clickListener;
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() { return messages.size(); }

        @Override
        public EMMessage getItem(int position) { return messages.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public int getViewTypeCount() { return 1 + (provider == null ? 0 : provider.getCustomChatRowTypeCount()); }

        @Override
        public int getItemViewType(int position) {
            int type = provider == null ? 0 : provider.getCustomChatRowType(getItem(position));
            return type > 0 && type < getViewTypeCount() ? type : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRow row = convertView instanceof EaseChatRow ? (EaseChatRow) convertView : null;
            if (row == null) {
                if (getItemViewType(position) > 0) row = provider.getCustomChatRow(message, position, this);
                if (row == null) row = new EaseChatRowText(getContext(), message, position, this);
            }
            row.setUpView(message, position);
            return row;
        }
    };

    public EaseChatMessageList(Context context) {
        super(context);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMMessage message = messages.get(position);
                if ((clickListener == null || !clickListener.onBubbleClick(message)) && view instanceof EaseChatRow) {
                    ((EaseChatRow) view).performBubbleClick();
                }
            }
        });
    }

    public void init(EMConversation conversation, EaseCustomChatRowProvider provider, MessageClickListener clickListener) {
        this.conversation = conversation;
        this.provider = provider;
        this.clickListener = clickListener;
        setAdapter(adapter);
        refresh();
    }

    public void refresh() {
        messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) setSelection(messages.size() - 1);
    }
}
