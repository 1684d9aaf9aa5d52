/*
 * Keeps the indicator dots in step with the ViewPager: on each page selection it gives the dot at
 * that position the highlighted image and every other dot the plain one. Scroll callbacks are
 * ignored.
 */
package com.zalravex.app.business.livevideo.common.view.giftlist;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zalravex.app.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ModuleMgrView moduleMgr;

    PageChangeListener(ModuleMgrView moduleMgr) {
        this.moduleMgr = moduleMgr;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (moduleMgr.indicator != null) {
            // getChildAt returns null past the last child and the instanceof test then skips it,
            // so a position without a dot changes nothing here.
            View dot = moduleMgr.indicator.getChildAt(position);
            if (dot instanceof ImageView) {
                ((ImageView) dot).setImageResource(R.drawable.icon_white_dot_h);
            }

            //其他全部置为未点中状态
            int count = moduleMgr.indicator.getChildCount();
            for (int i = 0; i < count; i++) {
                if (position != i) {
                    dot = moduleMgr.indicator.getChildAt(i);
                    if (dot instanceof ImageView) {
                        ((ImageView) dot).setImageResource(R.drawable.icon_white_dot_n);
                    }
                }
            }
        }
    }
}
