/*
 * Click handler for one package row: it passes the package at its stored position to the adapter's
 * listener, then moves the adapter's selection there and redraws the list.
 */
package com.zalravex.app.business.upgrade_center.adapter;

import android.view.View;

class PackageClickListener implements View.OnClickListener {

    final PackageAdapter adapter;
    final int position;

    PackageClickListener(PackageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPackageSelected(adapter.packages.get(position));
        adapter.setSelectedIndex(position);
    }
}
