/*
 * Caches the four child views of an inflated package row; it is stored as the row's tag so
 * recycled rows skip the view lookups.
 */
package com.zalravex.app.business.upgrade_center.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PackageViewHolder {

    final PackageAdapter adapter;
    public TextView moneyView;
    public TextView nameView;
    public TextView reduceView;
    public ImageView selectView;

    PackageViewHolder(PackageAdapter adapter) {
        this.adapter = adapter;
    }
}
