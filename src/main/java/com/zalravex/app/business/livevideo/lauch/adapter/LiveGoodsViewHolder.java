/*
 * View holder for one goods card. The constructor looks up each child view by id once and keeps it
 * in a public field. The adapter stores the bound item and position here on each bind, so click
 * handlers that read the holder from a tag can find them.
 */
package com.zalravex.app.business.livevideo.lauch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.livevideo.launch.LiveGoodsItem;

public class LiveGoodsViewHolder extends RecyclerView.ViewHolder {
   /**
    * A layout without one of these ids leaves that field null, and each cast assumes the view in
    * the layout has the declared type.
    */
   private void bindViews(LiveGoodsViewHolder holder, View view) {
      // Assigns this class's own itemView field, which hides the base class's field of the same
      // name.
      holder.itemView = view;
      holder.goodsImage = (ImageView)view.findViewById(R.id.iv_goods_image);
      holder.hotTag = (TextView)view.findViewById(R.id.iv_goods_hot);
      holder.nameText = (TextView)view.findViewById(R.id.tv_goods_name);
      holder.priceText = (TextView)view.findViewById(R.id.tv_goods_price);
      holder.marketPriceText = (TextView)view.findViewById(R.id.tv_market_price);
      holder.sellOutText = (TextView)view.findViewById(R.id.tv_sell_out);
      holder.newTag = (TextView)view.findViewById(R.id.iv_goods_new);
      holder.addButton = (TextView)view.findViewById(R.id.tv_add_goods);
      holder.earnText = (TextView)view.findViewById(R.id.tv_earn_money);
      holder.addedButton = (TextView)view.findViewById(R.id.tv_already_add_goods);
      holder.moreView = view.findViewById(R.id.v_more);
   }

   public ImageView goodsImage;
   public TextView hotTag;
   public TextView newTag;
   public TextView nameText;
   public TextView priceText;
   public TextView marketPriceText;
   public TextView sellOutText;
   public TextView addButton;
   public TextView earnText;
   public TextView addedButton;
   public View moreView;
   /**
    * Set by the adapter on every bind.
    */
   public LiveGoodsItem item;
   /**
    * The position at the time of the last bind.
    */
   public int position;
   public View itemView;

   public LiveGoodsViewHolder(View v) {
      super(v);
      bindViews(this, v);
   }
}
