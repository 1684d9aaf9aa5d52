/*
 * Caches a chat row's text view and rank image, found once by id, plus the row position last bound
 * to it, so recycled rows skip the lookups.
 */
package com.zalravex.app.business.livevideo.push.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

public class ChatViewHolder {

    public TextView content;
    public ImageView rankIcon;
    public int position;

    public ChatViewHolder(View view) {
        this.content = (TextView) view.findViewById(R.id.tv_content);
        this.rankIcon = (ImageView) view.findViewById(R.id.iv_user_rank);
    }
}
