/*
 * Keeps the list it is given rather than a copy, so later changes to that list show after
 * notifyDataSetChanged. Each row reuses the recycled view and sets only its tv_content text.
 */
package com.zalravex.app.business.classroom.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.im.IMRecMsg;

import java.util.ArrayList;

/**
 * The classroom chat rows: text as is, voice as its length, image as a tag.
 */
public class ChatMessageAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<IMRecMsg> messages;

    public ChatMessageAdapter(Context context, ArrayList<IMRecMsg> messages) {
        this.context = context;
        this.messages = messages;
    }

    public ArrayList<IMRecMsg> getMessages() {
        return messages;
    }

    public int getItemCount() {
        return getCount();
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so getItem and getView are not asked for rows.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when messages are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false);
        }
        IMRecMsg msg = messages.get(position);
        TextView contentView = (TextView) convertView.findViewById(R.id.tv_content);
        // Rows without data show blank text; the voice test comes before the image type, so a
        // message that counts as voice never reaches the image check.
        if (msg == null || msg.getData() == null) {
            contentView.setText("");
        } else if (IMRecMsg.isVoice(msg)) {
            contentView.setText(context.getString(R.string.chat_voice_message, msg.getData().getDuration()));
        } else if ("image".equals(msg.getType())) {
            contentView.setText(R.string.chat_image_message);
        } else {
            contentView.setText(msg.getData().getContent());
        }
        return convertView;
    }
}
