package com.zalravex.app.business.livevideo.common.view.giftlist;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能模块页面adapter
 */
public class ModulePagerAdapter extends FragmentPagerAdapter {
    private List<ModuleFragment> fragments;

    @Override
    public Fragment getItem(int position) {
        System.out.println("ModulePaginationAdapter.getItem=" + fragments.get(position));
        return fragments.get(position);
    }


    /**
     * Only detaches the page's fragment; the list keeps it, so positions and getCount() stay as
     * they are and the fragment is attached again when the page comes back.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        System.out.println("ModulePaginationAdapter.getCount=" + fragments.size());
        return fragments.size();
    }

    /**
     * Returning null means no state is saved for these pages.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    protected ModulePagerAdapter(FragmentManager fm, List<ModuleFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
