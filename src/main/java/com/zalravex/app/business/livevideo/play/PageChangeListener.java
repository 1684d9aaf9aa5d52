package com.zalravex.app.business.livevideo.play;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MainVideoDialogFragment owner;

    PageChangeListener(MainVideoDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Moving to page 0 hides the keyboard that may be open on the video page.
        if (position == 0 && owner.videoFragment != null) {
            owner.videoFragment.hideKeyboard();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int currentItem = owner.viewPager.getCurrentItem();

        // 0: idle
        if (state == 0) {
            if (owner.viewPager != null) {
                if (currentItem == 0) {
                    if (owner.getActivity() instanceof MainVideoPlayerActivity) {
                        MainVideoPlayerActivity activity = (MainVideoPlayerActivity) owner.getActivity();
                        if (!activity.isSurfaceSwitched() && owner.chatFragment != null) {
                            owner.chatFragment.setCloseVisible(true);
                        } else {
                            if (owner.chatFragment != null) {
                                owner.chatFragment.setCloseVisible(false);
                            }
                        }
                    } else {
                        if (owner.chatFragment != null) {
                            owner.chatFragment.setCloseVisible(false);
                        }
                    }
                } else {
                    if (owner.chatFragment != null) {
                        owner.chatFragment.setCloseVisible(false);
                    }
                }
            }
        } else if (currentItem != 0) {
            if (owner.chatFragment != null) {
                owner.chatFragment.setCloseVisible(false);
            }
        }
    }
}
