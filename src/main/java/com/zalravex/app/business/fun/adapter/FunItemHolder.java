/*
 * Caches the three views of one grid cell, found once when the cell is inflated, together with the
 * position and item the adapter last bound to it.
 */
package com.zalravex.app.business.fun.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.fun.ZBItem;

public class FunItemHolder {

    public int position;
    public ZBItem item;
    View container;
    public ImageView image;
    public TextView name;

    public FunItemHolder(final View v) {
        container = v.findViewById(R.id.v_fun_contain);
        image = (ImageView) v.findViewById(R.id.iv_fun_image);
        name = (TextView) v.findViewById(R.id.tv_fun_name);
    }
}
