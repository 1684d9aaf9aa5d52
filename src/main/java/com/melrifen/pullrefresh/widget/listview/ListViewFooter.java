/*
 * Footer row for the list. It wraps an inflated layout and exposes the height and bottom margin of
 * its content area, plus a hint and a progress bar driven by a numeric state. ListViewExt animates
 * the bottom margin through setBottomMargin and switches states through setState, while collapse
 * and expand set the content height to zero or back to wrap_content.
 */
package com.melrifen.pullrefresh.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.pullrefresh.IdRes;
import com.melrifen.pullrefresh.LayoutRes;
import com.melrifen.pullrefresh.StringRes;

/**
 * 刷新放置在底部的View
 */
public class ListViewFooter extends LinearLayout {
	private Context context;
	private View footerContent;
	private TextView hintText;
	private View progressBar;

	public ListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public ListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflated without a parent, so its layout params are set explicitly after it is added to
		// this layout.
		LinearLayout footerView = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(LayoutRes.layout_xlistview_footer, null);
		addView(footerView);
		footerView.setLayoutParams(
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		footerContent = footerView.findViewById(IdRes.layout_refresh_footer);
		progressBar = footerView.findViewById(IdRes.footer_refresh_progressbar);
		// The hint text is looked up only outside the layout editor.
		if (!isInEditMode()) {
			hintText = (TextView) footerView.findViewById(IdRes.footer_btn_info);
		}
	}

	/**
	 * 设置高度为0，不会显式
	 */
	public void collapse() {
		// Only the height of the inner content changes; the outer footer view stays in place.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent
				.getLayoutParams();
		lp.height = 0;
		footerContent.setLayoutParams(lp);
	}

	public void expand() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent
				.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		footerContent.setLayoutParams(lp);
	}

	/**
	 * ListViewExt.resetFooter reads this as the starting value of its animation back to zero.
	 */
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 设置bottomMargin的高度
	 */
	public void setBottomMargin(int height) {
		// Negative heights are ignored, so this method never sets the margin below zero.
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent
				.getLayoutParams();
		lp.bottomMargin = height;
		footerContent.setLayoutParams(lp);
	}

	/**
	 * 根据状态切换提示文字和进度条：1 准备加载，2 加载中，其他为普通状态
	 */
	public void setState(int state) {
		// Both views are reset first so nothing stays visible from the previous state; the hint is
		// shown in every branch and the progress bar only for state 2.
		progressBar.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
		if (state == 1) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(StringRes.xlistview_footer_hint_ready);
		} else if (state == 2) {
			progressBar.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
			hintText.setText(StringRes.xlistview_footer_hint_loading);
		} else {
            hintText.setVisibility(View.VISIBLE);
			hintText.setText(StringRes.xlistview_footer_hint_normal);
		}
	}
}
