/*
 * Pager adapter that serves prebuilt fragments by index and titles pages from an array. As a
 * FragmentStatePagerAdapter, it saves the state of fragments that leave the screen and removes
 * them, rather than keeping every instance attached.
 */
package com.zalravex.app.common.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentStateTabAdapter extends FragmentStatePagerAdapter {
    protected ArrayList<Fragment> fragments;
    protected String[] titles;

    public FragmentStateTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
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
        // Page count comes from titles, so fragments needs at least titles.length entries, or
        // getItem throws IndexOutOfBoundsException.
        return this.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}
