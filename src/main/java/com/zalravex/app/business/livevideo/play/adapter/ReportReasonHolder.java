/*
 * Holds one report reason row with its text and selection icon, found once by id so
 * ReportReasonAdapter can rebind recycled rows.
 */
package com.zalravex.app.business.livevideo.play.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

public class ReportReasonHolder {
    public View itemView;
    public TextView descText;
    public ImageView selectIcon;

    public ReportReasonHolder(View itemView) {
        this.itemView = itemView;
        this.descText = (TextView) itemView.findViewById(R.id.tv_des);
        this.selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
    }
}
