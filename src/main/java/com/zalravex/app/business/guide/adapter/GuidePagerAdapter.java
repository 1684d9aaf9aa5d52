/*
 * Supplies a ViewPager with one full-size page per drawable id. Each page is a freshly inflated
 * item layout with the drawable as its background. It is added to the container when instantiated
 * and removed when destroyed. The view itself is the page key, matched by identity in
 * isViewFromObject. A null id array gives zero pages.
 */
package com.zalravex.app.business.guide.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GuidePagerAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int itemLayoutRes;
	private int[] imageResIds;

	public GuidePagerAdapter(Context context, int[] imageResIds, int itemLayoutRes) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemLayoutRes = itemLayoutRes;
		this.imageResIds = imageResIds;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageResIds == null ? 0 : imageResIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Passing false defers attaching, so the view can be added below with its own match-parent
		// params.
		View view = inflater.inflate(itemLayoutRes, container, false);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The pager asks only for positions below getCount(), so this index stays within the
		// array.
		view.setBackgroundDrawable(context.getResources().getDrawable(imageResIds[position]));
		container.addView(view, params);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
