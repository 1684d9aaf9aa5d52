/*
 * Shows the onboarding screens as a swipeable pager of three drawables, with a row of dot
 * indicators and an enter button that appears only after the last page settles. onCreate builds
 * the adapter from guideImages, registers this activity as the page listener and then calls
 * initDots. Page selection moves the selected dot, and scroll-state changes show or hide the enter
 * button. Tapping the button goes through GuideClickListener back into goToMain and clearFirstUse.
 */
package com.zalravex.app.business.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.guide.ad.FirstUsePrefs;
import com.zalravex.app.business.guide.adapter.GuidePagerAdapter;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private GuidePagerAdapter pagerAdapter;
	private ViewPager viewPager;

	/**
	 * Holds one indicator per guide image, taken from the children of R.id.v_dot; a disabled dot
	 * marks the current page.
	 */
	private ImageView[] dots;

	private int currentPage;
	private int lastScrollState = ViewPager.SCROLL_STATE_IDLE;

	private ImageView enterButton;

	/**
	 * Each entry becomes one page, so the array length fixes the page count, the number of dots
	 * and the last-page index.
	 */
	private int[] guideImages = {R.drawable.icon_guide_1, R.drawable.icon_guide_2, R.drawable.icon_guide_3};
	/**
	 * 初始化底部状态点
	 */
	private void initDots() {
		// The layout must hold at least as many child ImageViews as there are guide images, or
		// getChildAt returns null here.
		LinearLayout ll = (LinearLayout) findViewById(R.id.v_dot);
		dots = new ImageView[guideImages.length];

		for (int i = 0; i < guideImages.length; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为灰色
		}

		currentPage = 0;
		dots[currentPage].setEnabled(false);// 设置为白色，即选中状态
	}
	
	private void selectDot(int i) {

		// Out-of-range indices and reselecting the current page are ignored, so the current dot is
		// never re-enabled by mistake. For example, going from page 0 to page 2 disables dot 2,
		// enables dot 0 and sets currentPage to 2.
		if (i < 0 || i > guideImages.length - 1 || currentPage == i) {
			return;
		}
		dots[i].setEnabled(false);// 选中
		dots[currentPage].setEnabled(true);// 取消之前选中的

		currentPage = i;
	}


	/**
	 * Called from GuideClickListener. finish() keeps the guide off the back stack once the main
	 * screen opens.
	 */
	final void goToMain(){
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	final void clearFirstUse(){
		FirstUsePrefs.setFirstUse(this, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(this).inflate(R.layout.activity_guide, null);
		setContentView(view);
		setStatusBarPlaceholder(view);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		enterButton = (ImageView) findViewById(R.id.iv_enter);
		// Stays hidden until the pager settles on the last page; onPageScrollStateChanged toggles
		// it.
		enterButton.setVisibility(View.GONE);
		enterButton.setOnClickListener(new GuideClickListener(this));

		pagerAdapter = new GuidePagerAdapter(this, guideImages, R.layout.item_guide);

		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);

		initDots();
	}

	@Override
	// 当前页面滑动时调用
	// position :当前页面，及你点击滑动的页面
	// offset:当前页面偏移的百分比
	// offsetPixels:当前页面偏移的像素位置
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	// 当页面跳转的时候调用
	public void onPageSelected(final int page) {
		selectDot(page);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		LogUtils.logError("GuideActivity", "scrollState=" + state);
		int lastPage = guideImages.length - 1;
		// 在最后一页时记录滑动状态
		if (currentPage == lastPage && !(lastScrollState == ViewPager.SCROLL_STATE_DRAGGING
				&& state == ViewPager.SCROLL_STATE_IDLE)) {
			lastScrollState = state;
		}

		if (viewPager != null) {
			// The button shows only when scrolling goes idle on the last page. Any state on
			// another page hides it, and while dragging away from the last page it keeps its
			// current visibility.
			int currentItem = viewPager.getCurrentItem();
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (viewPager != null) {
					if (currentItem == lastPage) {
						if (enterButton != null) {
							enterButton.setVisibility(View.VISIBLE);
						}
					} else {
						if (enterButton != null) {
							enterButton.setVisibility(View.GONE);
						}
					}
				}
			} else {
				if (currentItem == lastPage) {
				} else {
					if (enterButton != null) {
						enterButton.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
