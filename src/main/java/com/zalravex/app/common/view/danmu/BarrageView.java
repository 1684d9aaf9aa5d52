/*
 * Shows random ReceiveInfo entries as avatar-and-text bubbles that slide from right to left near
 * the top of the layout. startBarrage queues message 0 for BarrageHandler, which calls showInfo
 * with a random entry and reposts itself after up to 500 ms. showInfo builds the bubble and passes
 * a BarrageItem to addBarrageView, which adds and animates it. BarrageAnimationListener removes
 * the bubble when its animation ends.
 */
package com.zalravex.app.common.view.danmu;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.model.red_war.ReceiveInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BarrageView extends RelativeLayout {
	private Context context;
	private DisplayImageOptions options;
	Random random;
	private BarrageHandler handler = new BarrageHandler(this);
	private int maxDuration = 6000;
	private int minDuration = 4000;
	/**
	 * showInfo returns early only while the child count is above this, so with 5 up to six bubbles
	 * can be on screen.
	 */
	private int maxViews = 5;
	private int rowCount = 2;
	// 每一排距离上一行的高度
	private int[] rowMargins = {140,160};
	int lastRow = 0;

	List<ReceiveInfo> receiveInfos;

	public BarrageView(Context context) {

		this(context, null);
	}

	public BarrageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BarrageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initOptions();
		initData();
	}

	private TranslateAnimation createAnimation(final BarrageItem item, int parentWidth){
		// Offsets are relative to the view's laid-out left edge at x 0. The view starts
		// parentWidth to the right, just past the right edge, and ends startX (its own width) to
		// the left, fully hidden.
		TranslateAnimation animation= new TranslateAnimation(parentWidth, -item.startX, 0, 0);
		animation.setDuration(item.duration);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		// Keeps the view at its final off-screen offset until the listener removes it.
		animation.setFillAfter(true);
		return animation;
	}
	
	void showInfo(ReceiveInfo info){

		if(getChildCount() > maxViews){
			return;
		}
		
		if(info == null){
			return ;
		}
		
		BarrageItem item = new BarrageItem();
		View view = LayoutInflater.from(context).inflate(R.layout.layout_danmu,null);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);

		ImageLoaderHelper.getImageLoader(context).displayImage(info.getAvatar(),ivHead,options);

		SpannableString sp = new SpannableString(SocietyApplication.getAppContext().getString(R.string.red_war_tip1, info.getUserName(), info.getMoney()));
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(SocietyApplication.getAppContext().getResources().getColor(R.color.col_ffc900));
		if (!TextUtils.isEmpty(info.getUserName()) && !TextUtils.isEmpty(info.getMoney())){
			// Both spans use the same color. Example: for a 20-character text with money "12",
			// characters 0 to 13 and 17 to 20 are colored and the middle is left uncolored.
			sp.setSpan(colorSpan,0,sp.length()-(info.getMoney().length() + 5), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()),sp.length()-info.getMoney().length() -1,sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tvContent.setText(sp);

		LayoutParams l = new LayoutParams(LayoutParams.WRAP_CONTENT, CommonUtils.dpToPxSafe(context, 26.0F));

		// With two rows and lastRow starting at 0, the loop forces rows to alternate 0, 1, 0, 1.
		// Row 0 always gets topMargin 0, and row 1 gets 140 or 160 depending on rowP.
		int row = random.nextInt(100) % rowCount;
		while (row == lastRow){
			row =  random.nextInt(100) % rowCount;
		}
		int rowP = random.nextInt(100) % rowCount;
		l.topMargin = rowMargins[rowP] * row;
		lastRow = row;
		view.setLayoutParams(l);

		item.view = view;
		// The view is measured with an unspecified size so its width is known before layout. That
		// width becomes startX, the distance the view travels past the left edge.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		item.startX = view.getMeasuredWidth();
		// Uniform from 4000 up to 6000 ms.
		item.duration = (int) ( minDuration + (maxDuration - minDuration) * Math.random() );
		item.topMargin = row * rowMargins[rowP];

		addBarrageView(item);
	}
	
	private void addBarrageView(final BarrageItem item) {
		
		// Width minus left padding is the starting offset, so the bubble enters from the right
		// edge.
		int parentWidth = getRight() - getLeft() - getPaddingLeft();
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// These new params replace the ones set in showInfo. Only the top margin carries over,
		// through item.topMargin.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.topMargin = item.topMargin;
		addView(item.view, layoutParams);
		
		final TranslateAnimation animation = createAnimation(item, parentWidth);
		animation.setAnimationListener(new BarrageAnimationListener(this,item));
		
		item.view.startAnimation(animation);
		
	}
	
	private void initOptions(){
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.icon_user_default_small)
				.showImageForEmptyUri(R.drawable.icon_user_default_small)
				.showImageOnLoading(R.drawable.icon_user_default_small)
				.displayer(new RoundedBitmapDisplayer2(context, 2, Color.WHITE))
				.build();
	}


	private void initData(){
		random = new Random();
		receiveInfos = new ArrayList<ReceiveInfo>();
	}

	/**
	 * Starts the polling loop after 0 to 499 ms, and BarrageHandler then reposts message 0 on its
	 * own.
	 */
	public void startBarrage() {
		int delay =  (int) (500 * Math.random());
		handler.sendEmptyMessageDelayed(0,delay);
	}

	public void setReceiveInfos(ArrayList<ReceiveInfo> receiveInfos) {
		// The given list itself is stored. It may be null, because the handler treats null as
		// empty.
		this.receiveInfos = receiveInfos;
	}

	public void stopBarrage(){
		if(handler != null){
			// Removing message 0 ends the repost chain. Bubbles already animating still finish and
			// are removed.
			handler.removeMessages(0);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
}
