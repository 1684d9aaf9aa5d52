/*
 * Watches the pages of PushVideoMainFragment's ViewPager and hides the menu page's keyboard
 * whenever page 0 is selected. The scroll callbacks are left empty.
 */
package com.zalravex.app.business.livevideo.push;

import android.support.v4.view.ViewPager;

/**
 * Moving to the clean page (0) closes the keyboard of the menu page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PushVideoMainFragment owner;

    PageChangeListener(PushVideoMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is the only trigger, and the null check skips the call while the owner's
        // exitHelper is not set.
        if (position == 0 && owner.exitHelper != null) {
            owner.exitHelper.hideKeyboard();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
