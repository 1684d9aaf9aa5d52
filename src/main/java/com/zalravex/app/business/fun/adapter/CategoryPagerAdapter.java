/*
 * Supplies a view pager with one fragment per category, pairing a caller-supplied fragment list
 * with a parallel category list. The page count comes from the category list, so the fragment list
 * must hold at least as many entries for every page position to resolve.
 */
package com.zalravex.app.business.fun.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.zalravex.app.model.fun.ZBCategory;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<ZBCategory> categories;
    protected ArrayList<Fragment> fragments;

    public CategoryPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments,
                                ArrayList<ZBCategory> categories) {
        super(fragmentManager);
        this.categories = categories;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null category list yields zero pages, so the pager shows nothing rather than reading
        // the list.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles fall back to an empty string for a missing list, a null category or a blank name,
        // so the tab strip never receives null.
        if (categories == null || categories.size() < 1) {
            return "";
        }

        ZBCategory cate = categories.get(position);
        if (cate == null || TextUtils.isEmpty(cate.getName())) {
            return "";
        }
        return cate.getName();
    }
}
