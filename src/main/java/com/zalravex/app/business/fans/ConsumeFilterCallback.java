/*
 * Applies a consume-type filter chosen in a picker to AddFansFragment and reloads the list from
 * page 1.
 */
package com.zalravex.app.business.fans;

import android.text.TextUtils;

import com.zalravex.app.R;
import com.zalravex.app.business.fans.picker.ConsumeTypeListener;
import com.zalravex.app.model.fans.active.FilterConsumeType;

class ConsumeFilterCallback implements ConsumeTypeListener {
    final AddFansFragment fragment;

    ConsumeFilterCallback(AddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConsumeTypeSelected(FilterConsumeType activeConsumeType, String consumeName) {
        // A null selection leaves the label, consumeTypeId and the list untouched.
        if (activeConsumeType == null) {
            return;
        }

        if (fragment.consumeTypeText != null) {
            // An empty consume id shows the default consume-level label instead of consumeName;
            // the tag keeps the whole FilterConsumeType.
            fragment.consumeTypeText.setText(TextUtils.isEmpty(activeConsumeType.getConsumeId()) ? fragment.getAppString(R.string.active_add_fans_consume_level) : consumeName);
            fragment.consumeTypeText.setTag(activeConsumeType);
        }
        fragment.consumeTypeId = activeConsumeType.getConsumeId();

        fragment.pageIndex = 1;
        fragment.loadFans(false, false);
    }
}
