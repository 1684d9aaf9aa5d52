/*
 * Holds the views of one picture-type edit item, looked up once from that item's content view,
 * together with the ZBInfoItem it shows and the owning FunEditActivity.
 */
package com.zalravex.app.business.fun;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.fun.ZBInfoItem;

class FunEditPicViewHolder {
    final FunEditActivity activity;
    View subContainer;
    TextView titleView;
    View addPicLayout;
    View showPicLayout;
    ImageView imageView;
    TextView deleteImageView;
    ZBInfoItem zbInfoItem;

    /**
     * Every lookup searches inside contentView, so the inflated layout must contain these ids; an
     * id it lacks leaves that field null.
     */
    public FunEditPicViewHolder(FunEditActivity activity, View contentView, ZBInfoItem item) {
        this.activity = activity;
        this.zbInfoItem = item;
        this.subContainer = contentView.findViewById(R.id.v_item_sub_contain);
        this.titleView = contentView.findViewById(R.id.tv_fun_item_title);
        this.addPicLayout = contentView.findViewById(R.id.v_add_pic_layout);
        this.showPicLayout = contentView.findViewById(R.id.v_show_pic_layout);
        this.imageView = contentView.findViewById(R.id.iv_show_image);
        this.deleteImageView = contentView.findViewById(R.id.tv_delete_image);
    }
}
