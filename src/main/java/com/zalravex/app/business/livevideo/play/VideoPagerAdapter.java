package com.zalravex.app.business.livevideo.play;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class VideoPagerAdapter extends FragmentPagerAdapter {
    final MainVideoDialogFragment owner;

    VideoPagerAdapter(MainVideoDialogFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // Always two pages; getItem() returns null for any other position.
        return 2;
    }

    /**
     * Each call creates a new fragment and stores it on owner, replacing the previous reference.
     * Both fragments get the dialog's arguments.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            owner.chatFragment = new LiveVideoEmptyFragment();
            owner.chatFragment.setArguments(owner.getArguments());
            return owner.chatFragment;
        } else if (position == 1) {
            owner.videoFragment = new VideoPlayMenuFragment();
            owner.videoFragment.setArguments(owner.getArguments());
            return owner.videoFragment;
        }
        return null;
    }
}
