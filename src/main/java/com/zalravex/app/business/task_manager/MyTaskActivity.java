/*
 * Hosts two task tabs in a ViewPager under a tab indicator, with TaskListFragment on the first tab
 * and MyTaskFragment on the second. onCreate inflates and sets the layout. initViews then finds
 * the views, wires the back button to finish the activity, and calls setupTabs to build the pages.
 */
package com.zalravex.app.business.task_manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.task_home.MyTaskFragment;
import com.zalravex.app.common.media.FragmentTabAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class MyTaskActivity extends BaseActivity {

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private ImageView backButton;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private void initViews() {

        if (this.getActionBarHelper() != null) {
            this.getActionBarHelper().hideActionBar();
        }
        tabIndicator = (TabPageIndicator) findViewById(R.id.v_page_indicator);
        viewPager = (ViewPager) findViewById(R.id.v_viewpager);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new BackClickListener(this));
        setupTabs();
    }

    /**
     * Clearing first keeps a repeated call from adding the two fragments twice. The title array
     * must stay in the same order as the fragment list.
     */
    private void setupTabs() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();
        fragments.add(new TaskListFragment());
        fragments.add(new MyTaskFragment());
        if (viewPager != null) {
            viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments, new String[]{"我的发布","我的参与"}));
        }

        if (tabIndicator != null) {
            // The indicator builds its tabs from the pager's adapter, so the adapter has to be set
            // before this call. The first tab is selected at start.
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setCurrentItem(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_my_task, null);
        // The content view must be set before initViews, because its findViewById calls search it.
        setContentView(contentView);
        this.setStatusBarPlaceholder(contentView);
        initViews();
    }

}
