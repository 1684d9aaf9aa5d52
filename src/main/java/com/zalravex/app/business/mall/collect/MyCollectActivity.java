/*
 * Hosts the favorites screen: a ViewPager with two fragment tabs, CollectFragment first, plus a
 * back button and an edit button in the activity's own header. Clicks on the edit button go
 * straight to CollectFragment. The activity listens on EventBus for BooleanFlag posts from that
 * fragment and hides the button when the list is empty. It registers with EventBus in onCreate,
 * and in onDestroy it unregisters and dismisses any leftover loading dialog.
 */
package com.zalravex.app.business.mall.collect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.LoadingDialogManager;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.common.media.FragmentTabAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏界面
 */

public class MyCollectActivity extends BaseActivity {

    TextView editButton;
    boolean editMode;
    private TabPageIndicator tabIndicator;
    private ViewPager      viewPager;
    private ArrayList<Fragment> fragments;
    private CollectFragment collectFragment;

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        //返回
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        tabIndicator = (TabPageIndicator) findViewById(R.id.v_page_indicator);
        viewPager = (ViewPager) findViewById(R.id.v_viewpager);

        // Tab titles are two empty strings, one for each fragment added below.
        String[] strArr = new String[]{"", ""};
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();
        // Kept in a field because the edit button below must use this same instance as its click
        // listener.
        collectFragment=new CollectFragment();
        fragments.add(collectFragment);
        fragments.add(new MyCollectFragment());
        if (viewPager != null) {
            viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments, strArr));
        }
        if (tabIndicator != null) {
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setCurrentItem(0);
        }
        editButton = (TextView) findViewById(R.id.tv_edit);
        editButton.setOnClickListener(collectFragment);
        tabIndicator.setOnPageChangeListener(new PageVisibilityListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(this, R.layout.activity_collect_list, null);
        // Must stay paired with the unregister call in onDestroy. onEvent uses editButton, which
        // initViews sets.
        EventBus.getDefault().register(this);

        setContentView(contentView);
        setStatusBarPlaceholder(contentView);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BooleanFlag flag) {
        // editMode mirrors the flag, which is true when the favorites list came back empty; in
        // that case the edit button is hidden.
        this.editMode=flag.getFlag();
        if (flag != null) {
            if (flag.getFlag()) {
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
            }
        }
    }


}
