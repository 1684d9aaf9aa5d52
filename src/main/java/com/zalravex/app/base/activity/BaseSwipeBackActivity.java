/*
 * Adds swipe-back to an activity. A SwipeBackHelper is created and attached after the parent's
 * onCreate and is told of onPostCreate. findViewById falls back to the helper when the activity
 * has no view with that id.
 */
package com.zalravex.app.base.activity;

import android.os.Bundle;
import android.view.View;

import com.melrifen.base.widget.swipebacklayout.app.SwipeBackHelper;

public abstract class BaseSwipeBackActivity extends BaseActivity {

    private SwipeBackHelper swipeBackHelper;

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.attach();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Relies on onCreate having already created the helper.
        swipeBackHelper.onPostCreate();
    }
}
