/*
 * Extends ListView with pull-down refresh through a header and load-more through a footer.
 * onTouchEvent tracks raw Y movement and grows the header by a damped amount while the list is at
 * its top. On release it either starts a refresh and reports it to the XListViewListener, or
 * starts load-more when the last row is visible. Height changes are animated by a Scroller, and
 * computeScroll applies them to the header or the footer according to scrollTarget. The view
 * registers itself as ListView's scroll listener, forwards events to any listener set through
 * setOnScrollListener, and asks a Pullable parent so the parent and this list don't pull at the
 * same time.
 */
package com.melrifen.pullrefresh.widget.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.melrifen.pullrefresh.IdRes;
import com.melrifen.pullrefresh.widget.Pullable;

import java.util.Date;

/**
 * ListView的扩展，实现了列表下拉上拉刷新功能
 */
public class ListViewExt extends ListView implements AbsListView.OnScrollListener {
	// 用来处理下拉刷新的Header和上拉加载的Footer
	private ListViewHeader header;
	private ListViewFooter footer;

	/**
	 * External scroll listener. The list itself is what ListView reports to, so events reach this
	 * one only by forwarding from onScroll and onScrollStateChanged.
	 */
	private OnScrollListener scrollListener;

	RelativeLayout headerContent;
	private TextView headerUpdateTime;
	/**
	 * Threshold in pixels. A header pulled taller than this switches to state 1 and starts a
	 * refresh on release, and during a refresh the header settles back to this height.
	 */
	int refreshHeight;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;

	// 上次触摸的坐标
	private float lastRawY = -1.0f;
	private float lastRawX = -1.0f;
	/**
	 * Animates either the header height or the footer bottom margin; computeScroll reads it on
	 * each frame.
	 */
	private Scroller scroller;

	// 0代表正在下拉header，1代表正在上拉footer
	private int scrollTarget;

	// Adapter添加footer的标志
	private boolean footerAdded = false;

	// list中item的总数
	private int totalItems;

	// 是否正在刷新、是否正在加载更多
	boolean refreshing = false;
	/**
	 * While this flag or refreshing is set, move events no longer resize the header, and release
	 * does not start another refresh or load.
	 */
	boolean loadingMore;

	// 是否下拉滑动到底自动加载更多（否则手动点击加载更多）
	private boolean autoLoadMore = false;

	private XListViewListener refreshListener;
	private String updateTimeKey;

	public ListViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Created during field initialization, before init runs, and attached to the footer only when
	 * pull-load is enabled.
	 */
	private OnClickListener footerClickListener = new FooterClickListener(this);

	/**
	 * 更新header可见高度，未在刷新时切换header状态
	 */
	private void updateHeaderHeight(float delta) {
		// The caller has already damped delta. For example, a 90 px finger move arrives as 50 and
		// adds 50 px to the visible height.
		header.setVisiableHeight((int) delta + header.getVisiableHeight());

		// The header state is only switched while no refresh is running, so the header keeps the
		// state set when the refresh started.
		if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新箭头
			if (header.getVisiableHeight() > refreshHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}
		// Pins the list to its first row so the growing header stays in view.
		setSelection(0);
	}

	private void init(Context context) {

		scroller = new Scroller(context, new DecelerateInterpolator());

		// Calls super directly because the override below only stores the listener; this way
		// ListView reports to this class, which forwards the events.
		super.setOnScrollListener(this);

		// init header view
		header = new ListViewHeader(context);
		headerContent = (RelativeLayout) header.findViewById(IdRes.xlistview_header_content);
		headerUpdateTime = (TextView) header.findViewById(IdRes.header_update);
		addHeaderView(header);

		// init footer view
		footer = new ListViewFooter(context);

		// 监听header布局完成
		header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderGlobalLayoutListener(this));
	}

	/**
	 * Only a listener that is also a ScrollDispatchListener is told, so it can react to header
	 * height changes during drags and animations.
	 */
	private void dispatchScrollEvent() { // 监听scroller动画中的事件
		if (scrollListener instanceof ScrollDispatchListener) {
			ScrollDispatchListener scrollDispatchListener = (ScrollDispatchListener) scrollListener;
			scrollDispatchListener.onScrollDispatch(this);
		}
	}

	/**
	 * For example, with a visible height of 300, refreshHeight 200 and a refresh running, the
	 * header scrolls from 300 by -100 to 200 over 400 ms. When no refresh is running, it scrolls
	 * to 0.
	 */
	private void resetHeaderHeight() {
		int visibleHeight = header.getVisiableHeight();
		// header不可见，或正在刷新且header未超过刷新高度时无需重置
		if (visibleHeight == 0 || refreshing && visibleHeight <= refreshHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && visibleHeight > refreshHeight) {
			finalHeight = refreshHeight;
		}
		// scrollTarget 0 makes computeScroll apply the animated value to the header.
		scrollTarget = 0;
		scroller.startScroll(0, visibleHeight, 0, finalHeight - visibleHeight,
				400);
		// trigger computeScroll
		invalidate();
	}

	/**
	 * Sets the flag, shows the footer's loading state and blocks the Pullable parent from pulling
	 * before the listener runs, so the listener already sees loadingMore as true.
	 */
	final void startLoadMore() {
		loadingMore = true;
		footer.setState(2); // 加载中
		setParentViewCanPull(false); // 不允许父view下拉
		if (refreshListener != null) {
			refreshListener.onLoadMore(this);
		}
	}

	private void setParentViewCanPull(boolean can) {
		ViewParent parent = getParent();
		if (parent instanceof Pullable) {
			Pullable pullable = (Pullable) parent;
			pullable.setCanPull(can);
		}

	}

	/**
	 * Animates the footer's bottom margin back to zero over 400 ms; a margin of zero or less
	 * starts no animation.
	 */
	public void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					400);
			invalidate();
		}
	}

	/**
	 * 判断是否可以上拉加载
	 */
	public boolean canPullUp() {
		// A SwipeMenuListView decides through allowsPullUp and any other list allows it. A
		// Pullable parent must also not be refreshing, and without one that check passes.
		boolean swipeListViewEnableBaseScrollState = this instanceof SwipeMenuListView ? ((SwipeMenuListView) this)
				.allowsPullUp() : true;
		ViewParent parent = getParent();
		boolean notRefreshingBaseParent = parent instanceof Pullable
				? ((Pullable) parent).isNotRefreshing() : true;
		return swipeListViewEnableBaseScrollState
				&& notRefreshingBaseParent;
	}

	/**
	 * True unless the parent is a Pullable that reports it is refreshing.
	 */
	public boolean isParentReady() {
		ViewParent parent = getParent();
		boolean canPull = true;
		if (parent instanceof Pullable) {
			Pullable pullable = (Pullable) parent;
			canPull = pullable.isNotRefreshing();
		}
		return canPull;
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation has finished, so nothing is applied
		// after that.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				// 下拉刷新
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				// 上拉加载更多
				footer.setBottomMargin(scroller.getCurrY());
			}
			// Asks for another frame so computeScroll runs again until the Scroller finishes.
			postInvalidate();
			dispatchScrollEvent();
		}
		super.computeScroll();
	}

	public String getUpdateTimeKey() {
		return updateTimeKey;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisiableItem,
			int visibleItemCount, int ttlItemCount) {
		// The stored total counts the header and footer rows added to ListView, and the release
		// check compares the last visible position against it.
		this.totalItems = ttlItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(absListView, firstVisiableItem,
					visibleItemCount, ttlItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(absListView, scrollState);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
    @Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means no gesture is being tracked. If the first event seen isn't ACTION_DOWN, this
		// seeds the reference point so the first delta is zero.
		if (lastRawY == -1f) {
			lastRawY = ev.getRawY();
			lastRawX = ev.getRawX();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = ev.getRawY();
			lastRawX = ev.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastRawY;
			final float deltaX = ev.getRawX() - lastRawX;
			lastRawY = ev.getRawY();

			// Pulling starts only at the top of the list, and it goes on in either direction while
			// the header is still partly shown, so dragging back up shrinks the header.
			if (refreshing || loadingMore) {
				// 正在刷新或加载更多时不处理下拉
			} else if (pullRefreshEnabled && getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// Divides finger travel by 1.8, so the header grows more slowly than the finger
				// moves.
				updateHeaderHeight(deltaY / 1.8f);
				dispatchScrollEvent();
			}

			break;
		// Any other action, such as ACTION_UP or ACTION_CANCEL, ends the gesture: the reference
		// point is cleared and the header or footer is settled.
		default:
			lastRawY = -1; // reset

			if (getFirstVisiblePosition() == 0 && pullRefreshEnabled && !refreshing && !loadingMore) {
				// header拉过刷新高度时开始刷新
				if (pullRefreshEnabled
						&& header.getVisiableHeight() > refreshHeight
						&& !refreshing
						&& !loadingMore) {
					// refreshing is set before the listener is called, and resetHeaderHeight then
					// animates the header back to refreshHeight instead of hiding it.
					refreshing = true;
					header.setState(2);
					if (refreshListener != null) {
						refreshListener.onRefresh(this);
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItems - 1) { // 再一个if是拉到底
				if (pullLoadEnabled && autoLoadMore && !refreshing && !loadingMore && canPullUp()) {
					startLoadMore();
				}
				resetFooter();
			}

			break;
		}
		// An exception from ListView's own handling is printed, and the event is then reported as
		// not consumed.
		try {
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once before the adapter is handed over, and footerAdded stops
		// repeated setAdapter calls from adding it again.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 设为 true 时, 当 ListView 下内容滑动到底时,自动加载更多.
	 */
	public void setAutoLoadMore(boolean isAutoLoadMore) {
		this.autoLoadMore = isAutoLoadMore;
	}

	public void setLastUpdatedTime(Date updateDate) {
		if (header != null) {
			header.setLastUpdated(updateDate);
		}
	}

	/**
	 * 保存外部的scrollListener，滚动事件由本类转发
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the listener; calling super here would replace this view as ListView's
		// scroll listener and stop the forwarding.
		this.scrollListener = l;
	}

	/**
	 * enable or disable pull up load more feature.
	 */
	public void setPullLoadEnable(boolean enable) {
		// Disabling removes the footer row and its click listener. Enabling clears loadingMore,
		// puts the footer in its normal hint state, and adds it back if it is missing.
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.setOnClickListener(null);
			removeFooterView(footer);
			footerAdded = false;
		} else {
			loadingMore = false;
			footer.setState(0);
			footer.setOnClickListener(footerClickListener);
			if (!footerAdded) {
				footerAdded = true;
				addFooterView(footer);
			}
		}
	}

	/**
	 * enable or disable pull up load more feature, also hiding or showing
	 * the footer.
	 */
	@Deprecated
	public void setPullLoadEnableAndFooterVisibility(boolean enable) {
		// Besides what setPullLoadEnable does, this also hides the footer, shifts it up by its own
		// height with negative top padding and collapses its content; enabling undoes each of
		// these.
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.setVisibility(View.GONE);
			footer.setPadding(0, -1 * footer.getHeight(), 0, 0);
			footer.collapse();
			footer.setOnClickListener(null);
			removeFooterView(footer);
			footerAdded = false;
		} else {
			footer.setVisibility(View.VISIBLE);
			footer.setPadding(0, 0, 0, 0);
			footer.expand();
			loadingMore = false;
			footer.setState(0);
			footer.setOnClickListener(footerClickListener);
			if (!footerAdded) {
				footerAdded = true;
				addFooterView(footer);
			}
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			// INVISIBLE hides the header content but keeps its layout space; onTouchEvent also
			// ignores pulls while refresh is disabled.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置下拉刷新和加载更多的回调
	 */
	public void setXListViewListener(XListViewListener l) {
		refreshListener = l;
	}

	/**
	 * The key is also passed on to the header when one exists.
	 */
	public void setUpdateTimeKey(String key) {
		updateTimeKey = key;
		if (header != null) {
			header.setUpdateTimeKey(key);
		}
	}

}
