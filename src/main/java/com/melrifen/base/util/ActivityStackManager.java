package com.melrifen.base.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first: every BaseActivity registers in onCreate and
 * unregisters in onDestroy.
 */
public class ActivityStackManager {
    private static ActivityStackManager instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static synchronized ActivityStackManager getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public synchronized void register(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    /**
     * How many open activities are of the class.
     */
    public synchronized int count(Class<?> cls) {
        int count = 0;
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                count++;
            }
        }
        return count;
    }

    /**
     * Finishes every open activity of the class.
     */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * Finishes every open activity except those of the class.
     */
    public synchronized void finishAllExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * Finishes the activities above the newest one of the class, so it comes back to the top.
     */
    public synchronized void backTo(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls) {
                return;
            }
            activity.finish();
            activities.remove(i);
        }
    }

    /**
     * Finishes every open activity.
     */
    public synchronized void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
