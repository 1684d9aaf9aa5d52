/*
 * Shows or hides the home fragment's pinned top view as the scroll view moves; only
 * onScrollChanged acts. It reads the fragment's scroll view, search view and top view directly, so
 * the last two must exist whenever the scroll view does.
 */
package com.zalravex.app.business.home;

import android.view.View;

import com.melrifen.base.ui.ListenedScrollView;
import com.melrifen.base.ui.ScrollViewListener;
import com.melrifen.base.util.LogUtils;

class HomeScrollListener implements ScrollViewListener {
    final HomeFragment home;

    HomeScrollListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollStateChanged(ListenedScrollView scrollView, int scrollState) {
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        if (this.home.scrollView != null) {
            // The search bar's height is subtracted so the offset is measured from below it. For
            // example, scrollY 600 with a 100px search bar gives 500, which is then compared with
            // the top view's bottom.
            int scrollY = this.home.scrollView.getScrollY() - this.home.searchView.getHeight();
            LogUtils.logError("test", "mSVContain.getScrollY()=" + scrollY + ", tabViewTop=" + this.home.homeTopView.getBottom());
            // Show the pinned top view once the content has scrolled past its position
            if (scrollY >= this.home.homeTopView.getBottom()) {
                this.home.homeTopView.setVisibility(View.VISIBLE);
                return;
            }
            this.home.homeTopView.setVisibility(View.GONE);
        }
    }
}
