/*
 * Puts the company chosen in a picker dialog into the activity's package-private company view.
 */
package com.zalravex.app.business.mall.refund;

/**
 * 快递公司选择监听
 */
class ExpressCompanyListener implements OnReasonSelectListener {
    final ExpressInfoActivity activity;

    ExpressCompanyListener(ExpressInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String company) {
        activity.companyView.setText(company);// 快递公司
    }
}
