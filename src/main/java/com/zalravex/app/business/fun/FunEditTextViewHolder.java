/*
 * Holds the title and input views of one text-type edit item, looked up once from its content
 * view, with the ZBInfoItem it shows and the owning FunEditActivity.
 */
package com.zalravex.app.business.fun;

import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.zalravex.app.R;
import com.zalravex.app.model.fun.ZBInfoItem;

class FunEditTextViewHolder {
    final FunEditActivity activity;
    View subContainer;
    TextView titleView;
    ClearEditText inputView;
    private ZBInfoItem zbInfoItem;

    /**
     * Lookups search inside contentView, so an id absent from that layout leaves its field null.
     */
    public FunEditTextViewHolder(FunEditActivity activity, View contentView, ZBInfoItem item) {
        this.activity = activity;
        this.zbInfoItem = item;
        this.subContainer = contentView.findViewById(R.id.v_item_sub_contain);
        this.titleView = contentView.findViewById(R.id.tv_fun_item_title);
        this.inputView = contentView.findViewById(R.id.et_fun_item_input);
    }
}
