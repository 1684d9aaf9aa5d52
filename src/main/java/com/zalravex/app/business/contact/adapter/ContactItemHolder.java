/*
 * Caches the child views of one contact list row so the code filling the row can set text and
 * images without looking views up again. The constructor resolves every view by id once, and
 * callers then write to the public fields.
 */
package com.zalravex.app.business.contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.zalravex.app.R;
import com.zalravex.app.common.gif.GifView;

public class ContactItemHolder {
    /**
     * Index of the row this holder last showed; the constructor never sets it, so the code binding
     * the row must update it on each bind.
     */
    public int position;

    public CircleImageView avatarView;
    public TextView titleView;
    public TextView nameView;

    public View contentContainer;
    /**
     * liveTipView, endTipView and dividerView are package-private, so only classes in this package
     * can show or hide them.
     */
    View liveTipView;
    View endTipView;
    public GifView playingGif;
    public ImageView contentImage;
    public TextView contentNameView;
    public TextView contentDescView;
    public TextView contentRightView;

    public TextView timeView;
    View dividerView;

    public ContactItemHolder(View view) {
        // A null view leaves every field null, so a holder built from null must not be used to
        // bind a row.
        if (view != null) {
            avatarView = (CircleImageView) view.findViewById(R.id.iv_user_image);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            nameView = (TextView) view.findViewById(R.id.tv_user_name);

            contentContainer = view.findViewById(R.id.v_content_contain);
            liveTipView = view.findViewById(R.id.v_live_tip);
            endTipView = view.findViewById(R.id.v_end_tip);
            playingGif = (GifView) view.findViewById(R.id.gif_playing);
            contentImage = (ImageView) view.findViewById(R.id.iv_content_image);
            contentNameView = (TextView) view.findViewById(R.id.tv_content_name);
            contentDescView = (TextView) view.findViewById(R.id.tv_content_desc);
            contentRightView = (TextView) view.findViewById(R.id.tv_content_right);

            timeView = (TextView) view.findViewById(R.id.tv_time);
            dividerView = view.findViewById(R.id.v_divider);
        }
    }
}
