/*
 * Keeps the main screen in step with the selected tab. Tab 2 marks the live button selected and
 * sets liveTabSelected, which MainTabClickListener reads to tell a first tap from a repeat. Every
 * other tab clears both and swaps the label text.
 */
package com.zalravex.app;

import android.widget.TabHost;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    TabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        LogUtils.logError("test", "onTabChanged:" + tabId);
        int index = activity.getTabIndex(tabId);
        switch (index) {
            case 2:
                activity.tabLabel.setText(activity.getString(R.string.live_home_tip13));
                activity.liveButton.setSelected(true);
                activity.liveTabSelected = true;
                break;
            default:
                activity.liveButton.setSelected(false);
                activity.liveTabSelected = false;
                activity.tabLabel.setText(activity.getString(R.string.live_home_tip14));
        }

        // Tabs 3 and 4 need a valid login; without one the login screen opens and currentTab keeps
        // its previous value.
        if ((index == 3
                || index == 4)
                && !UserSession.getInstance().hasValidLogin()) {
            activity.startActivity(LoginByPswActivity.createIntent(activity, ""));
        } else {
            activity.currentTab = index;
        }
    }
}
