/*
 * Shows two tabs, financial details and withdrawal records, in a ViewPager linked to a
 * TabPageIndicator, opening on the tab given by position.
 */
package com.zalravex.app.business.my_wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.my_wallet.financial_detail.FinancialDetailFragment;
import com.zalravex.app.business.my_wallet.withdraw_deposit.fragment.WithdrawRecordFragment;
import com.zalravex.app.common.adapter.TabPagerAdapter;
import com.zalravex.app.common.util.ResourceUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WalletDetailsActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles, in the same order as the fragments added in initViews.
     */
    private String[] titles = {"收支明细","提现记录"};
    private int position;

    /**
     * position is the tab index to open on: 0 for FinancialDetailFragment, 1 for
     * WithdrawRecordFragment.
     */
    public static Intent newIntent(Context context,int position) {
        Intent intent = new Intent(context, WalletDetailsActivity.class);
        intent.putExtra("position",position);
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(ResourceUtils.getString(R.string.wallet_detail));
        }

        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments.add(new FinancialDetailFragment());
        fragments.add(new WithdrawRecordFragment());
        if (viewPager != null) {
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        }
        if (tabIndicator != null) {
            // The pager is bound first because the indicator's setCurrentItem acts through it.
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setCurrentItem(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        // Reads position from the saved state or the intent, defaulting to 0, before initViews
        // uses it to select the tab.
        position = CommonUtils.getInt(savedInstanceState,getIntent(),"position",0);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragments != null) {
            // Drops the activity's references to the two fragments after the base teardown.
            fragments.clear();
            fragments = null;
        }
    }
}
