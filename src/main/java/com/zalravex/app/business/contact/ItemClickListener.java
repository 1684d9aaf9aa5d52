/*
 * Converts a list click into an adapter index by subtracting the header views, then lets
 * ContactMessageFragment route the record. Clicks on header views are ignored. Example: with one
 * header view, index 2 reads record 1.
 */
package com.zalravex.app.business.contact;

import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.model.message.MessageRecord;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ContactMessageFragment owner;

    ItemClickListener(ContactMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        if (owner.listView != null) {
            int headerCount = owner.listView.getHeaderViewsCount();
            if (owner.adapter != null && index >= headerCount && index >= 0) {
                MessageRecord record = owner.adapter.getRecord(index - headerCount);
                owner.handleRecordClick(index, record);
            }
        }
    }
}
