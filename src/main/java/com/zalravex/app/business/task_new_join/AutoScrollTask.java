package com.zalravex.app.business.task_new_join;

/**
 * Advances the banner by one page. With two ads the index runs 0, 1, 0, …; with no ads it stays 0.
 */
class AutoScrollTask implements Runnable {
    final TaskStartZoneActivity activity;

    AutoScrollTask(TaskStartZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentAdIndex++;

        // Wrap around to the first ad after the last one.
        if (activity.currentAdIndex >= activity.adItems.size()) {
            activity.currentAdIndex = 0;
        }
        activity.adPager.setCurrentItem(activity.currentAdIndex);
    }
}
