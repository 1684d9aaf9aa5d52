/*
 * Supplies the prebuilt ad image views to the ad ViewPager, one page per view, in list order. It
 * adds and removes pages through the View-based callbacks, and the page object is the view itself,
 * which is why isViewFromObject compares identity. The image list is the activity's own
 * adImageViews, which showAds refills before it creates each new adapter. No page state is saved
 * or restored.
 */
package com.zalravex.app.business.task_new_join;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

class AdPagerAdapter extends PagerAdapter {
    private ArrayList<ImageView> imageViews;
    /**
     * Read by AdClickListener to reach the activity's ad list, pager and startActivity.
     */
    final TaskStartZoneActivity activity;

    public AdPagerAdapter(TaskStartZoneActivity activity, ArrayList<ImageView> imageViews) {
        super();
        this.activity = activity;
        this.imageViews = imageViews;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // Tracks the shared list, which showAds refills before it sets a new adapter; with no ads
        // the pager has no pages.
        int count = this.imageViews.size();
        return count;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(imageViews.get(position));
        return imageViews.get(position);
    }

    /**
     * Attaches the click listener to the image at position.
     * The base class then calls the View overload above, which adds the page.
     */
    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        (imageViews.get(position))
                .setOnClickListener(new AdClickListener(this));
        return super.instantiateItem(viewGroup, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the same instance, because instantiateItem returns the very view it adds.
        if (view == object) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
