/*
 * Applies a sex filter chosen in the picker to AddFansFragment and reloads the list from page 1.
 */
package com.zalravex.app.business.fans;

import android.text.TextUtils;

import com.zalravex.app.R;
import com.zalravex.app.business.fans.picker.SexFilterListener;
import com.zalravex.app.model.fans.active.FilterSex;

class SexFilterCallback implements SexFilterListener {
    final AddFansFragment fragment;

    SexFilterCallback(AddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSexSelected(FilterSex activeSex, String sexName) {
        // A null selection changes nothing.
        if (activeSex == null) {
            return;
        }

        // An empty sex id shows the default sex label instead of sexName; the tag stores the
        // FilterSex, and sexId stores the raw id, even when it is empty.
        if (fragment.sexText != null) {
            fragment.sexText.setText(TextUtils.isEmpty(activeSex.getSexId()) ? fragment.getAppString(R.string.active_add_fans_sex) : sexName);
            fragment.sexText.setTag(activeSex);
        }
        fragment.sexId = activeSex.getSexId();

        fragment.pageIndex = 1;
        fragment.loadFans(false, false);
    }
}
