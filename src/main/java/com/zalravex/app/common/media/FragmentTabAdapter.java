/*
 * Pager adapter that serves prebuilt fragments by index and titles pages from an array. As a
 * FragmentPagerAdapter, it keeps every visited fragment in the manager and only detaches its view
 * when it goes off screen.
 */
package com.zalravex.app.common.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    protected ArrayList<Fragment> fragments;
    protected String[] titles;

    public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments,String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int index) {
        return this.fragments.get(index);
    }

    @Override
    public int getCount() {
        // Page count comes from titles, so fragments must hold at least that many entries, or
        // getItem throws IndexOutOfBoundsException.
        return this.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}
