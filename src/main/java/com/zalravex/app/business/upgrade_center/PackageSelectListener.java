/*
 * Keeps the wallet option in step with the chosen package: on each selection it shows that
 * package's price through the pay activity, then turns wallet use on only when the balance it was
 * built with covers the price.
 */
package com.zalravex.app.business.upgrade_center;


import com.zalravex.app.model.pay.cashier.CommonPackageItem;

class PackageSelectListener implements com.zalravex.app.business.upgrade_center.adapter.PackageSelectListener {
    private final UpgradePayActivity activity;
    private final double money;

    PackageSelectListener(UpgradePayActivity activity, double moneyLeftNum) {
        this.activity = activity;
        this.money = moneyLeftNum;
    }

    @Override
    public void onPackageSelected(CommonPackageItem item) {
        if (item != null) {
            String total = item.getMoney();
            double t3Num = activity.showPackagePrice(total);

            // A balance equal to the price still counts as enough, so a balance of 10.0 against a
            // price of 10.0 turns the wallet on.
            if (money < t3Num) {
                if (activity.paymentAdapter != null) {
                    activity.paymentAdapter.setUseWallet(false);
                }

            } else {
                if (activity.paymentAdapter != null) {
                    activity.paymentAdapter.setUseWallet(true);
                }
            }
        }
    }
}
