/*
 * Caches the title text and the nested grid of one recommendation row, found once at inflation,
 * plus the position last bound to it.
 */
package com.zalravex.app.business.fun.adapter;

import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollGridView;
import com.zalravex.app.R;

public class RecommendHolder {

    public int position;
    public TextView title;
    public NoScrollGridView grid;

    public RecommendHolder(final View v) {
        title = (TextView) v.findViewById(R.id.tv_fun_name);
        grid = (NoScrollGridView) v.findViewById(R.id.gv_item_fun);
    }
}
