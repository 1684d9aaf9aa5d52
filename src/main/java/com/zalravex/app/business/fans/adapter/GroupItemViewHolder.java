/*
 * Looks up the five views of a joined-group row once, so MyGroupAdapter can reuse them through the
 * row's tag when it recycles views.
 */
package com.zalravex.app.business.fans.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

/**
 * Function:微信群item view holder
 *
 */

public class GroupItemViewHolder {
    /** 微信群海报 */
    public ImageView qrImage;
    /** 微信群名字 */
    public TextView nameText;
    /** 微信群介绍信息 */
    public TextView descText;
    /** 微信群下载次数 */
    public TextView downloadText;
    /** 审核状态 */
    public TextView statusText;

    /**
     * Row index, rewritten on each bind. A click handler that gets this holder from the image's
     * tag uses it to find its item.
     */
    public int position;

    public GroupItemViewHolder(View convertView) {
        qrImage = (ImageView) convertView.findViewById(R.id.iv_group_image);
        nameText = (TextView) convertView.findViewById(R.id.tv_group_name);
        descText = (TextView) convertView.findViewById(R.id.tv_group_desc);
        downloadText = (TextView) convertView.findViewById(R.id.tv_group_download_count);
        statusText = (TextView) convertView.findViewById(R.id.tv_check_status_desc);
    }
}
