// Stand-in for XRefreshView (not served by the registries): a container for one content view (a
// RecyclerView or another view). startRefresh() asks the listener to refresh while pull-refresh is on and
// the content is at its top; when a RecyclerView content scrolls to its last item, the listener is asked
// to load more while pull-load is on and loading has not been completed.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.listener.OnTopRefreshTime;

public class XRefreshView extends LinearLayout {
    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override public void onRefresh() { }

        @Override public void onRefresh(boolean isPullDown) { }

        @Override public void onLoadMore(boolean isSilence) { }

        @Override public void onRelease(float direction) { }

        @Override public void onHeaderMove(double headerMovePercent, int offsetY) { }
    }

    private XRefreshViewListener listener;
    private RecyclerView.OnScrollListener scrollListener;
    private OnTopRefreshTime topCheck;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private boolean loadCompleted;
    private View customHeader;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (scrollListener != null) scrollListener.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (scrollListener != null) scrollListener.onScrolled(recyclerView, dx, dy);
            if (dy > 0 && !recyclerView.canScrollVertically(1)) startLoadMore();
        }
    };

    public XRefreshView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RecyclerView) ((RecyclerView) child).addOnScrollListener(endWatcher);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) { this.listener = listener; }

    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener listener) { scrollListener = listener; }

    public void setOnTopRefreshTime(OnTopRefreshTime topCheck) { this.topCheck = topCheck; }

    public void setPullRefreshEnable(boolean enable) { pullRefreshEnable = enable; }

    public void setPullLoadEnable(boolean enable) { pullLoadEnable = enable; }

    public boolean getPullRefreshEnable() { return pullRefreshEnable; }

    public boolean getPullLoadEnable() { return pullLoadEnable; }

    /**
     * The header is kept but never shown here; the real view shows it above the content.
     */
    public void setCustomHeaderView(View header) { customHeader = header; }

    /**
     * Ignored here: reaching the RecyclerView's end always starts load more, while the real view
     * does so only with this on.
     */
    public void setAutoLoadMore(boolean auto) { }

    public void setPinnedTime(int time) { }

    public void setMoveForHorizontal(boolean move) { }

    public boolean hasLoadCompleted() { return loadCompleted; }

    public void setLoadComplete(boolean completed) {
        loadCompleted = completed;
        loading = false;
    }

    /**
     * No drag is handled here, so only this call starts a refresh and onRelease and onHeaderMove
     * never fire; the real view reports the pull as it is dragged.
     */
    public void startRefresh() {
        if (!pullRefreshEnable || refreshing || (topCheck != null && !topCheck.isTop())) return;
        refreshing = true;
        loadCompleted = false;
        if (listener != null) {
            listener.onRefresh();
            listener.onRefresh(true);
        }
    }

    public void startLoadMore() {
        if (!pullLoadEnable || loading || loadCompleted || refreshing) return;
        loading = true;
        if (listener != null) listener.onLoadMore(false);
    }

    public void stopRefresh() { refreshing = false; }

    public void stopRefresh(boolean success) { refreshing = false; }

    public void stopLoadMore() { loading = false; }

    public void stopLoadMore(boolean hideFooter) { loading = false; }

    public boolean isRefreshing() { return refreshing; }

    public boolean isLoading() { return loading; }
}
