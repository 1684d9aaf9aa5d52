package com.zalravex.app.business.fans;

import com.melrifen.base.ui.loading.OnReloadListener;

class MyGroupRefreshListener implements OnReloadListener {

    private final MyGroupActivity activity;

    MyGroupRefreshListener(MyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.page = 1;
        activity.requestGroups(true);
    }
}
