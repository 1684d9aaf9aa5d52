/*
 * Reuses the commission list screen and fixes its order-type argument to "0" in the no-argument
 * constructor.
 */
package com.zalravex.app.business.my_wallet.financial_detail;

import android.os.Bundle;

import com.zalravex.app.business.my_commission.CommissionListFragment;

/**
 * 收支明细：账户流水(user/account_log) type 0 的列表，与佣金列表同一页面
 */
public class FinancialDetailFragment extends CommissionListFragment {

    /**
     * The argument is set in the constructor, so it is present before the base fragment reads its
     * arguments.
     */
    public FinancialDetailFragment() {
        Bundle args = new Bundle();
        args.putString(KEY_ORDER_TYPE, "0");
        setArguments(args);
    }
}
