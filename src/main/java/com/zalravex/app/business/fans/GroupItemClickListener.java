/*
 * Passes a tap on a group grid cell to the fragment by position; the fragment checks the bounds
 * and opens that group's QR-code dialog.
 */
package com.zalravex.app.business.fans;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupInfoFragment fragment;

    GroupItemClickListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onGroupItemClick(position);
    }
}
