/*
 * Load-more handler for LiveHomeFragment. A logged-in user gets the next request, with pageIndex
 * taken from the adapter's getPageCount(20) first, and nothing loads while the adapter is null. A
 * user without a valid login is sent to the password login screen instead.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;

/**
 * 底部刷新监听
 */
class LivesFooterLoadListener implements OnLoadMoreListener {

    final LiveHomeFragment fragment;

    LivesFooterLoadListener(LiveHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        if (UserSession.getInstance().hasValidLogin()) {

            if (fragment.livesAdapter != null) {
                fragment.pageIndex = fragment.livesAdapter.getPageCount(20);
                fragment.loadLives(false);
            }
        } else {
            //处理非法登录建议跳转登录界面
            fragment.startActivity(LoginByPswActivity.createIntent(fragment.getActivity(), ""));
        }

    }
}
