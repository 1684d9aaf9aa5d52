/*
 * Caches the header, QR code image and name views of one group entry, found by id once in the
 * constructor, plus the position last bound to it.
 */
package com.zalravex.app.business.fans.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

/**
 * 群组信息ViewHolder
 */
public class GroupInfoViewHolder {

    /**
     * 群组信息在列表中的位置
     */
    public int position;

    /**
     * 顶部占位视图，仅前三项显示
     */
    public View header;

    /**
     * 二维码
     */
    public ImageView qrCodeImage;

    /**
     * 群组名称
     */
    public TextView groupName;

    /**
     * GroupInfoAdapter resizes qrCodeImage right after construction, so iv_group_image must exist
     * in the layout.
     */
    public GroupInfoViewHolder(View itemView) {
        this.header = itemView.findViewById(R.id.v_header);
        this.qrCodeImage = (ImageView) itemView.findViewById(R.id.iv_group_image);
        this.groupName = (TextView) itemView.findViewById(R.id.tv_group_name);
    }
}
