/*
 * Pager adapter over the prebuilt ModulePageView list: instantiateItem adds the page view itself
 * to the pager and returns it as the item key, so isViewFromObject is a plain identity check.
 * destroyItem only removes the view while the list keeps it, so the same page can be added again
 * later.
 */
package com.zalravex.app.business.livevideo.common.view.giftlist;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ModulePageAdapter extends PagerAdapter {
    private List<ModulePageView> pages;

    public ModulePageAdapter(List<ModulePageView> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
