/*
 * Callback through which the package list reports the package a user tapped.
 */
package com.zalravex.app.business.upgrade_center.adapter;

import com.zalravex.app.model.pay.cashier.CommonPackageItem;

public interface PackageSelectListener {
    void onPackageSelected(CommonPackageItem packageData);
}
