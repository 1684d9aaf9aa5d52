/*
 * Two-page pager adapter for the main push fragment: page 0 is an empty fragment and page 1 is the
 * menu fragment, and each gets the host's arguments.
 */
package com.zalravex.app.business.livevideo.push;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalravex.app.base.fragment.BaseFragment;

class LivePagerAdapter extends FragmentPagerAdapter {
    final PushVideoMainFragment fragment;
    LivePagerAdapter(PushVideoMainFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }
    @Override
    public Fragment getItem(int position) {
        // The local variable shadows the field, so the host is reached through this.fragment.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new PushVideoEmptyFragment();
                fragment.setArguments(this.fragment.getArguments());
                break;
            case 1:
                // The menu page is also stored in the host's exitHelper. FragmentPagerAdapter
                // calls getItem only when a page is not already in the FragmentManager, so the
                // reference is set when the page is created.
                this.fragment.exitHelper = new PushVideoMenuFragment();
                this.fragment.exitHelper.setArguments(this.fragment.getArguments());
                fragment = this.fragment.exitHelper;
                break;
        }
        return fragment;
    }
    @Override
    public int getCount() {
        return 2;
    }
}
