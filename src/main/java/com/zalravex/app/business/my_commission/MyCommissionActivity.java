/*
 * Hosts two CommissionListFragment pages in a ViewPager with a tab indicator, behind its own back
 * button. onCreate inflates the layout and calls initViews before initFragments, because
 * initFragments needs viewPager and tabIndicator. The first fragment receives a copy of the intent
 * extras as arguments, so its type comes from the caller, or is "1" when there are no extras. The
 * second fragment always gets type "2".
 */
package com.zalravex.app.business.my_commission;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.common.media.FragmentTabAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 我的佣金
 */
public class MyCommissionActivity extends BaseActivity implements View.OnClickListener {

	private View backButton;
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	/**
	 * Holds the fragments given to the pager adapter, in tab order.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private CommissionListFragment orderFragment;

	private void initViews() {
		if (null != getActionBarHelper()) {
			// The layout provides its own back button, so the standard action bar is hidden.
			getActionBarHelper().hideActionBar();
		}
		backButton = findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		tabIndicator = (TabPageIndicator) findViewById(R.id.v_page_indicator);
		viewPager = (ViewPager) findViewById(R.id.v_viewpager);
	}

	private void initFragments() {

		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		}
		// Clearing the list first means a second call rebuilds the two tabs instead of adding
		// more.
		fragments.clear();

		CommissionListFragment f = new CommissionListFragment();

		Bundle b = getIntent().getExtras();
		if (null != b) {
			Bundle args = new Bundle();
			// The extras are copied into a new Bundle, so the fragment's arguments do not share
			// the intent's bundle.
			args.putAll(b);
			f.setArguments(args);
		}
		fragments.add(f);

		orderFragment = new CommissionListFragment();
		Bundle orderArgs = new Bundle();
		orderArgs.putString(CommissionListFragment.KEY_ORDER_TYPE, "2");
		orderFragment.setArguments(orderArgs);
		fragments.add(orderFragment);

		if (null != viewPager) {
			// Both tab titles are empty strings.
			viewPager.setAdapter(new FragmentTabAdapter(this.getSupportFragmentManager(), fragments, new String[]{"", ""}));
		}

		if (null != tabIndicator) {
			tabIndicator.setViewPager(viewPager);

			// The screen always opens on the first tab.
			tabIndicator.setCurrentItem(0);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View v = layoutInflater.inflate(R.layout.activity_my_commission, null);
		setContentView(v);
		setStatusBarPlaceholder(v);

		// init component
		initViews();

		initFragments();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
