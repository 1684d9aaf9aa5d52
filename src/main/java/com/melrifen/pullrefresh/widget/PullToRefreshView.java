/*
 * Wraps a scrolling child (AdapterView, ScrollView or RecyclerView) between a header added above
 * it and a footer added below it, and turns vertical drags at the content's top or bottom into
 * pull-to-refresh and pull-to-load-more. onInterceptTouchEvent asks canPullFromContent whether the
 * content sits at an edge, which also records pullDirection. onTouchEvent then feeds each finger
 * step to moveHeader or moveFooter, which scroll this whole layout and switch the panel's hint
 * between pull and release. On release, startHeaderRefresh or startFooterRefresh parks the panel
 * in view and posts a notifier. The panel state then stays REFRESHING, which blocks new pulls,
 * until the client calls finishHeaderRefresh or finishFooterRefresh. The footer and the content
 * lookup are set up in onFinishInflate, so the view is built for inflation from layout XML.
 */
package com.melrifen.pullrefresh.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrifen.pullrefresh.DrawableRes;
import com.melrifen.pullrefresh.IdRes;
import com.melrifen.pullrefresh.LayoutRes;
import com.melrifen.pullrefresh.StringRes;
import com.melrifen.pullrefresh.widget.listview.ListViewExt;

import java.util.Date;

import jp.co.recruit_mp.android.headerfootergridview.HeaderFooterGridView;

/**
 * Sign convention used throughout: a negative scrollY of this layout reveals the header, a
 * positive one reveals the footer, and 0 is the resting position.
 */
@SuppressLint("ClickableViewAccessibility")
public class PullToRefreshView extends LinearLayout implements Pullable {
    /**
     * Length in milliseconds of every smooth scroll here; it is also the delay before the header
     * notifier is posted.
     */
    private static final int SCROLL_DURATION = 300;
    /**
     * States shared by header and footer: PULL_TO_REFRESH while a drag is short of the panel
     * height, RELEASE_TO_REFRESH once past it, and REFRESHING from release until the matching
     * finish call.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    /**
     * Drag resistance: each finger step is divided by 2.5 and truncated before scrolling, so a 50
     * px move shifts the layout by 20 px.
     */
    private static final float OFFSET_RADIO = 2.5f;

    /**
     * Values of pullDirection; the field starts at 0, so it equals SCROLL_FLAG_FOOTER until
     * something sets it.
     */
    private static final int SCROLL_FLAG_HEADER = 1;
    private static final int SCROLL_FLAG_FOOTER = 0;

    private LayoutInflater layoutInflater;
    private AdapterView<?> contentAdapterView;
    private ScrollView scrollView;
    private RecyclerView recyclerView;
    private int headerHeight;
    private int footerHeight;
    private View headerView;
    private View footerView;
    /**
     * Raw screen Y of the last processed touch point. onInterceptTouchEvent sets it on ACTION_DOWN
     * and onTouchEvent advances it after each move, so each move is measured as an increment.
     */
    private int touchDownY;
    private int touchDownX;
    private int touchSlop;
    /**
     * Set by canPullFromContent or by onTouchEvent's ACTION_DOWN and never cleared, so ACTION_UP
     * acts on the direction from the latest successful check.
     */
    private int pullDirection;
    private boolean touchEventsDisabled;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean showNoMoreFooter = true;
    private boolean disabledFlag = false;
    private float resistance = 1.8f;
    private boolean canPull = true;

    /**
     * Both start at 0, which matches no state constant; isNotRefreshing counts that as idle.
     */
    private int headerState;
    private int footerState;

    private int previousHeaderState;
    private int previousFooterState;

    private ImageView headerArrowImage;
    private ImageView footerArrowImage;
    private TextView headerHintText;
    private TextView headerUpdatedAtText;
    private TextView footerHintText;
    private ImageView headerProgressImage;
    private ImageView footerProgressImage;
    /**
     * The scroll animation in flight, if any; smoothScrollTo stops it before starting another, so
     * two animators never drive scrollY at once.
     */
    private ScrollAnimator autoScrollRunnable;
    OnRefreshListener headerRefreshListener;
    OnLoadMoreListener footerRefreshListener;
    /**
     * Key under which setLastUpdated stores the refresh time through RefreshTimeHelper; when null
     * or empty, nothing is stored.
     */
    private String updateTimeKey;

    /**
     * Footer placed inside a ListView or HeaderFooterGridView and shown only when load-more is
     * off; it stays null for other content types.
     */
    private View noMoreFooterView;

    public PullToRefreshView(Context context) {
        super(context);
        // Adds only the header here, so it is child 0 before any XML children are appended.
        initView();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Applies one finger step to the header pull; diff is in raw pixels and positive when the
     * finger moves down. An upward step that would carry scrollY to 0 or beyond clamps at 0. For
     * example, scrollY -10 and diff -50 give deltaY -20, and -10 + 20 = 10 >= 0, so the layout
     * scrolls to 0. After moving, |scrollY| strictly above headerHeight means ready to release and
     * strictly below means pull; exactly equal leaves the state unchanged.
     */
    private void moveHeader(float diff) {
        int deltaY = (int) (diff / OFFSET_RADIO);
        int scrollY = getScrollYValue();
        if (deltaY < 0 && (scrollY - deltaY) >= 0) {
            scrollToOffset(0, 0);
            return;
        }

        scrollByOffset(0, -deltaY);
        if (Math.abs(getScrollYValue()) > headerHeight && headerState != REFRESHING) {
            // Acts only on the transition, so the flip-up animation does not restart on every move
            // past the threshold.
            if (headerState != RELEASE_TO_REFRESH) {
                headerHintText.setText(StringRes.pull_to_refresh_header_hint_ready);
                headerUpdatedAtText.setVisibility(View.GONE);
                headerArrowImage.clearAnimation();
                headerArrowImage.startAnimation(flipUpAnimation);
                previousHeaderState = headerState;
                headerState = RELEASE_TO_REFRESH;
            }
        } else if (headerState != REFRESHING && Math.abs(getScrollYValue()) < headerHeight) {
            // The arrow flips back only when coming from the release state; repeated moves below
            // the threshold just rewrite the hint.
            if (headerState == RELEASE_TO_REFRESH) {
                headerArrowImage.clearAnimation();
                headerArrowImage.startAnimation(flipDownAnimation);
            }
            headerHintText.setText(StringRes.pull_to_refresh_header_hint_normal);
            headerUpdatedAtText.setVisibility(View.GONE);
            previousHeaderState = headerState;
            headerState = PULL_TO_REFRESH;
        }
    }

    private void scrollToOffset(int x, int y) {
        scrollTo(x, y);
    }

    /**
     * Gives other classes in this package that hold the view access to the private scrollToOffset.
     */
    static void scrollToOffset(PullToRefreshView view, int x, int y) {
        view.scrollToOffset(x, y);
    }

    /**
     * Animates scrollY from its current value to offset. Any running animator is stopped first. If
     * the layout is already at offset, no new animator is made and the field keeps the stopped
     * one. When delayMillis is 0 or less, the animator is posted without a delay.
     */
    private void smoothScrollTo(int offset, long duration, long delayMillis) {
        if (autoScrollRunnable != null) {
            autoScrollRunnable.stop();
        }
        int oldScrollY = getScrollYValue();
        boolean post = oldScrollY != offset;
        if (post) {
            autoScrollRunnable = new ScrollAnimator(this, oldScrollY, offset, duration);
        }
        if (post) {
            if (delayMillis > 0) {
                postDelayed(autoScrollRunnable, delayMillis);
            } else {
                post(autoScrollRunnable);
            }
        }
    }

    /**
     * Measures a child before this layout is laid out, so header and footer heights are known when
     * their params are built. Width uses a parent spec of 0 in UNSPECIFIED mode. Height is EXACTLY
     * a positive layout height, otherwise UNSPECIFIED, so MATCH_PARENT and WRAP_CONTENT both yield
     * the child's natural height.
     */
    private void measureChild(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Decides whether a vertical drag of deltaY raw pixels, positive when the finger moves down,
     * should be taken from the content, and records pullDirection when it is. No pull starts while
     * either panel is refreshing, and drags of 20 px or less either way are ignored. The checks
     * run in order for AdapterView, ScrollView and RecyclerView; a check that fails falls through
     * to the next and finally to false.
     */
    private boolean canPullFromContent(int deltaY) {
        if (headerState == REFRESHING || footerState == REFRESHING) {
            return false;
        }
        if (deltaY >= -20 && deltaY <= 20) {
            return false;
        }

        int firstVisiblePosition = 0;
        View child;
        int childCount;
        if (contentAdapterView != null) {
            if (deltaY > 0) {
                if (!pullRefreshEnabled) {
                    return false;
                }
                child = contentAdapterView.getChildAt(0);
                childCount = contentAdapterView.getChildCount();
                if (contentAdapterView instanceof ListView) {
                    // This variable holds the ListView's header view count; other AdapterViews
                    // keep 0.
                    firstVisiblePosition =  ((ListView)contentAdapterView).getHeaderViewsCount();
                }
                // No children at all, or at most one child with no ListView headers, counts as
                // being at the top.
                if (child == null || (firstVisiblePosition == 0 && childCount <= 1)) {
                    pullDirection = SCROLL_FLAG_HEADER;
                    return true;
                }
                if (contentAdapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
                    pullDirection = SCROLL_FLAG_HEADER;
                    return true;
                }
                int top = child.getTop();
                int padding = contentAdapterView.getPaddingTop();
                // Allows up to 11 px between the first child's top and the top padding; for
                // example, top 20 with padding 10 still counts as the top.
                if ((contentAdapterView.getFirstVisiblePosition() == 0
                        && Math.abs(top - padding) <= 11) ) {

                    pullDirection = SCROLL_FLAG_HEADER;
                    return true;
                }

            } else if (deltaY < 0) {
                if (!loadMoreEnabled) {
                    return false;
                }
                child = contentAdapterView.getChildAt(contentAdapterView.getChildCount() - 1);
                if (child == null) {
                    return false;
                }
                // At the bottom when the last child's bottom lies within this layout's height and
                // the adapter's last position is visible.
                if (child.getBottom() <= getHeight()
                        && contentAdapterView.getLastVisiblePosition() == contentAdapterView.getCount() - 1){

                    pullDirection = SCROLL_FLAG_FOOTER;
                    return true;
                }
            }
        }

        if (scrollView != null) {
            child = scrollView.getChildAt(0);
            // The ScrollView is at its top when its scrollY is 0. It is at its bottom when its
            // first child's height fits within this layout's height plus the current scroll.
            if (deltaY > 0 && scrollView.getScrollY() == 0) {
                if (!pullRefreshEnabled) {
                    return false;
                }
                pullDirection = SCROLL_FLAG_HEADER;
                return true;
            } else if (deltaY < 0
                    && child.getMeasuredHeight() <= getHeight() + scrollView
                    .getScrollY()) {
                if (!loadMoreEnabled) {
                    return false;
                }
                pullDirection = SCROLL_FLAG_FOOTER;
                return true;
            }
        }

        if (recyclerView != null) {
            if (deltaY > 0) {
                if (!pullRefreshEnabled) {
                    return false;
                }
                child = recyclerView.getChildAt(0);
                if (child == null) {
                    return false;
                }
                // isRecyclerViewAtTop chooses its test by layout manager type and returns false
                // for any type it does not handle.
                if (isRecyclerViewAtTop()) {
                    if (isPullRefreshEnabled()) {
                        pullDirection = SCROLL_FLAG_HEADER;
                    }
                    return true;
                }
                int top = child.getTop();
                int padding = recyclerView.getPaddingTop();
                if (isRecyclerViewAtTop()) {
                    if (isPullRefreshEnabled()) {
                        pullDirection = SCROLL_FLAG_HEADER;
                    }
                    return true;
                }
            } else if (deltaY < 0) {
                if (!loadMoreEnabled) {
                    return false;
                }
                child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (child == null) {
                    return false;
                }
                // Needs both the last laid-out child inside this layout's height and the adapter's
                // last item completely visible.
                if (child.getBottom() <= getHeight() && isRecyclerViewAtBottom()) {
                    if (loadMoreEnabled) {
                        pullDirection = SCROLL_FLAG_FOOTER;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirror of moveHeader for the footer: scrollY grows positive as the finger moves up. A
     * downward step that would bring scrollY to 0 or below clamps at 0. For example, scrollY 8 and
     * diff 25 give delta 10, and 8 - 10 = -2, so the layout scrolls to 0. Unlike the header, no
     * updated-at text is touched.
     */
    private void moveFooter(int diff) {
        int delta = (int) (diff / OFFSET_RADIO);
        int scrollY = getScrollYValue();
        if (delta > 0 && (scrollY - delta) <= 0) {
            scrollToOffset(0, 0);
            return;
        }
        scrollByOffset(0, -delta);
        if (Math.abs(getScrollYValue()) > footerHeight && footerState != REFRESHING) {
            if (footerState != RELEASE_TO_REFRESH) {
                footerHintText.setText(StringRes.pull_to_refresh_footer_hint_ready);
                footerArrowImage.clearAnimation();
                footerArrowImage.startAnimation(flipUpAnimation);
                previousFooterState = footerState;
                footerState = RELEASE_TO_REFRESH;
            }
        } else if (footerState != REFRESHING && Math.abs(getScrollYValue()) < footerHeight) {
            if (footerState == RELEASE_TO_REFRESH) {
                footerArrowImage.clearAnimation();
                footerArrowImage.startAnimation(flipDownAnimation);
            }
            footerHintText.setText(StringRes.pull_to_refresh_footer_pull_label);
            previousFooterState = footerState;
            footerState = PULL_TO_REFRESH;
        }
    }

    private void scrollByOffset(int x, int y) {
        scrollBy(x, y);
    }

    private int getScrollYValue() {
        return getScrollY();
    }

    /**
     * Both arrow flips rotate about the image centre over 500 ms and keep their end angle, so the
     * arrow stays turned after the animation ends.
     */
    private void initView() {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setDuration(500);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setDuration(500);
        flipDownAnimation.setFillAfter(true);

        layoutInflater = LayoutInflater.from(getContext());

        initHeaderView();
    }

    /**
     * The negative top margin equal to the measured height places the header just above the
     * visible area, where a negative scrollY brings it into view.
     */
    private void initHeaderView() {
        headerView = layoutInflater.inflate(LayoutRes.layout_pull_refresh_header, this, false);
        headerArrowImage = headerView.findViewById(IdRes.pull_to_refresh_image);
        headerHintText = headerView.findViewById(IdRes.pull_to_refresh_text);
        headerUpdatedAtText = headerView.findViewById(IdRes.pull_to_refresh_updated_at);
        headerProgressImage = headerView.findViewById(IdRes.pull_to_refresh_progress);

        measureChild(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                headerHeight);
        params.topMargin = -headerHeight;
        addView(headerView, params);
    }

    /**
     * Appended after the XML children, so the footer is the last child; the loops over children
     * stop before it.
     */
    private void initFooterView() {
        footerView = layoutInflater.inflate(LayoutRes.layout_pull_refresh_footer, this, false);
        footerArrowImage = footerView.findViewById(IdRes.pull_to_load_image);
        footerHintText = footerView.findViewById(IdRes.pull_to_load_text);
        footerProgressImage = footerView.findViewById(IdRes.pull_to_load_progress);

        measureChild(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                footerHeight);
        addView(footerView, params);
    }

    /**
     * Requires header, content and footer. Every child except the last is scanned, and when
     * several children share a type, the last one found is kept. Throws when no AdapterView,
     * ScrollView or RecyclerView is present.
     */
    private void findScrollableChild() {
        int childCount = getChildCount();
        if (childCount < 3) {
            throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        for (int i = 0; i < childCount - 1; ++i) {
            View child = getChildAt(i);
            if (child instanceof AdapterView<?>) {
                contentAdapterView = (AdapterView<?>) child;

                addNoMoreFooterView();
            }
            if (child instanceof ScrollView) {
                scrollView = (ScrollView) child;
            }
            if (child instanceof RecyclerView) {
                recyclerView = (RecyclerView) child;
            }
        }
        if (contentAdapterView == null && scrollView == null && recyclerView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * Puts the no-more footer inside the list or grid so it scrolls with the items. It starts
     * GONE, and updateLoadMoreState or setEnablePullLoadMoreDataStatus show it.
     */
    private void addNoMoreFooterView() {
        if (contentAdapterView instanceof ListView) {
            ListView listView = (ListView) contentAdapterView;
            noMoreFooterView = LayoutInflater.from(getContext()).inflate(LayoutRes.layout_pull_refresh_footer_no_more,
                    contentAdapterView,
                    false);

            listView.addFooterView(noMoreFooterView);
            noMoreFooterView.setVisibility(GONE);
        } else if (contentAdapterView instanceof HeaderFooterGridView) {
            HeaderFooterGridView gridView = (HeaderFooterGridView) contentAdapterView;
            noMoreFooterView = LayoutInflater.from(getContext()).inflate(LayoutRes.layout_pull_refresh_footer_no_more,
                    contentAdapterView,
                    false);
            gridView.addFooterView(noMoreFooterView);
            noMoreFooterView.setVisibility(GONE);
        }
    }

    /**
     * Parks the footer fully in view at scrollY = footerHeight and swaps the arrow for the
     * progress image. It then posts a LoadMoreNotifier after 300 ms, the same length as that
     * scroll. footerState stays REFRESHING until finishFooterRefresh.
     */
    private void startFooterRefresh() {
        previousFooterState = footerState;
        footerState = REFRESHING;
        smoothScrollTo(footerHeight, SCROLL_DURATION, 0);
        footerArrowImage.setVisibility(View.GONE);
        footerArrowImage.clearAnimation();
        // The drawable is cleared here; finishFooterRefresh sets it again.
        footerArrowImage.setImageDrawable(null);
        footerProgressImage.setVisibility(View.VISIBLE);
        footerHintText.setText(StringRes.pull_to_refresh_footer_hint_loading);
        postDelayed(new LoadMoreNotifier(this), 300);
    }

    private void scrollToTop() {
        smoothScrollTo(0, SCROLL_DURATION, 0);
    }

    /**
     * Sets the pull-load flag of each ListViewExt child to canLoadMore. Both callers pass the
     * inverse of this view's loadMoreEnabled, so a ListViewExt has the flag on exactly when this
     * view has it off.
     */
    private void setChildCanLoadMore(boolean canLoadMore) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount - 1; ++i) {
            View child = getChildAt(i);
            if (child instanceof ListViewExt) {
                ((ListViewExt) child).setPullLoadEnable(canLoadMore);
            }
        }
    }

    /**
     * Builds the updated-at text as the time prefix string followed by RefreshTimeHelper's
     * formatting of date; a null date leaves the text unchanged.
     */
    private void setUpdateTime(Date date) {
        if (date != null) {
            if (headerUpdatedAtText != null) {
                Context context = headerUpdatedAtText.getContext();
                headerUpdatedAtText.setText(context.getString(StringRes.pull_to_refresh_header_hint_time)
                        + RefreshTimeHelper.formatUpdateTime(context, date));
            }
        }
    }

    /**
     * Stores whether pulling up loads more and whether the no-more footer may appear. The footer
     * is shown only when load-more is off, showNoMoreFooter is true, and the content is a ListView
     * or HeaderFooterGridView with a count above 0. With a count of 0, the footer's visibility is
     * left as it was.
     */
    public void updateLoadMoreState(boolean loadMoreEnabled, boolean showNoMoreFooter) {
        setChildCanLoadMore(!loadMoreEnabled);
        this.loadMoreEnabled = loadMoreEnabled;
        this.showNoMoreFooter = showNoMoreFooter;

        if (contentAdapterView instanceof ListView && contentAdapterView.getCount() > 0 && noMoreFooterView != null) {
            if (showNoMoreFooter) {
                noMoreFooterView.setVisibility(loadMoreEnabled ? GONE : VISIBLE);
                ((ListView)contentAdapterView).setFooterDividersEnabled(false);
            } else {
                noMoreFooterView.setVisibility(GONE);
            }
        } else if (contentAdapterView instanceof HeaderFooterGridView && contentAdapterView.getCount() > 0 && noMoreFooterView != null) {
            if (showNoMoreFooter) {
                noMoreFooterView.setVisibility(loadMoreEnabled ? GONE : VISIBLE);
            } else {
                noMoreFooterView.setVisibility(GONE);
            }
        }
    }

    /**
     * Implement {@link com.melrifen.pullrefresh.widget.Pullable}
     */
    @Override
    public boolean isNotRefreshing() {
        // A panel past the release threshold counts as busy as well as one that is refreshing.
        boolean headerNotRefresh = headerState != REFRESHING && headerState != RELEASE_TO_REFRESH;
        boolean footerNotRefresh = footerState != REFRESHING && footerState != RELEASE_TO_REFRESH;
        return headerNotRefresh && footerNotRefresh;
    }

    /**
     * True when the first adapter position is completely visible. GridLayoutManager extends
     * LinearLayoutManager, so those two branches make the same check. For a staggered grid, the
     * first child must also sit at y 0, and only the first span's entry is tested. Any other or
     * missing layout manager gives false, so no header pull starts.
     */
    boolean isRecyclerViewAtTop() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            return linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] into = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions((int[]) null);
            return recyclerView.getChildAt(0) != null && recyclerView.getChildAt(0).getY() == 0 &&
                    into != null && into[0] == 0;
        }
        return false;
    }

    /**
     * True when the adapter's last position is completely visible, and false with no adapter or an
     * unhandled layout manager. The LinearLayoutManager branch also catches GridLayoutManager. For
     * a staggered grid, only the last span's entry is compared.
     */
    boolean isRecyclerViewAtBottom() {
        if (recyclerView.getAdapter() == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            return linearLayoutManager.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1;
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] into = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions((int[]) null);
            return into != null && into[into.length - 1] == recyclerView.getAdapter().getItemCount() - 1;
        }
        return false;
    }

    /**
     * Moves the header fully into view at scrollY = -headerHeight and shows the progress image. It
     * posts a RefreshNotifier after SCROLL_DURATION, so it runs once the scroll has had time to
     * finish. The header stays REFRESHING, and canPullFromContent refuses new pulls, until
     * finishHeaderRefresh is called.
     */
    public void startHeaderRefresh() {
        previousHeaderState = headerState;
        headerState = REFRESHING;
        smoothScrollTo(-headerHeight, SCROLL_DURATION, 0);
        headerArrowImage.setVisibility(View.GONE);
        headerArrowImage.clearAnimation();
        headerArrowImage.setImageDrawable(null);
        headerProgressImage.setVisibility(View.VISIBLE);

        // The updated-at line is shown only if it already holds non-blank text.
        if (TextUtils.isEmpty(headerUpdatedAtText.getText().toString().trim())) {
            headerUpdatedAtText.setVisibility(View.GONE);
        } else {
            headerUpdatedAtText.setVisibility(View.VISIBLE);
        }

        headerHintText.setText(StringRes.pull_to_refresh_header_hint_loading);
        postDelayed(new RefreshNotifier(this), SCROLL_DURATION);
    }

    /**
     * Returns to the resting offset and restores the arrow drawable that startHeaderRefresh
     * cleared; AdapterView content is also scrolled back to its own origin.
     */
    public void finishHeaderRefresh() {
        previousHeaderState = headerState;
        headerState = PULL_TO_REFRESH;
        scrollToTop();
        if (contentAdapterView != null) {
            contentAdapterView.scrollTo(0, 0);
        }
        headerArrowImage.setVisibility(View.VISIBLE);
        headerArrowImage.setImageResource(DrawableRes.ic_pull_refresh_arrow_down);
        headerHintText.setText(StringRes.pull_to_refresh_header_hint_normal);
        headerProgressImage.setVisibility(View.GONE);
    }

    /**
     * Scrolling to 0 hides the footer just as it hides the header; the arrow cleared by
     * startFooterRefresh is restored.
     */
    public void finishFooterRefresh() {
        previousFooterState = footerState;
        footerState = PULL_TO_REFRESH;
        scrollToTop();
        footerArrowImage.setVisibility(View.VISIBLE);
        footerArrowImage.setImageResource(DrawableRes.ic_pull_refresh_arrow_up);
        footerHintText.setText(StringRes.pull_to_refresh_footer_pull_label);
        footerProgressImage.setVisibility(View.GONE);
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    protected long getSmoothScrollDuration() {
        return SCROLL_DURATION;
    }

    public String getUpdateTimeKey() {
        return updateTimeKey;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Order matters here. The footer must exist before findScrollableChild, which counts it
        // among the three required children and skips it as the last one. The no-more footer must
        // also exist before the initial load-more state is applied.
        initFooterView();
        findScrollableChild();
        setEnablePullLoadMoreDataStatus(loadMoreEnabled);
    }

    // 处理下拉刷新，上拉加载更多
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Raw screen coordinates, the same frame onTouchEvent uses when it reads and advances
        // touchDownY.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int diffY = y - touchDownY;
                int diffX = x - touchDownX;
                // Intercepts only drags that are more vertical than horizontal and that
                // canPullFromContent accepts; from then on the gesture goes to onTouchEvent rather
                // than to the content.
                if (Math.abs(diffX) < Math.abs(diffY) && canPullFromContent(diffY)) {
                    return true;
                }
                break;
        }
        return false;
    }

    // 下拉刷新，上拉加载更多的移动效果
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEventsDisabled) {
            return true;
        }
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event reaches here only if no child took it. With an AdapterView of at
                // most one child, the header pull is chosen and true is returned so the rest of
                // the gesture arrives here.
                if (contentAdapterView != null && contentAdapterView.getChildCount() <= 1) {
                    pullDirection = SCROLL_FLAG_HEADER;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move after interception is measured from the down point and later ones
                // from the previous move, since touchDownY is advanced below.
                int diffY = y - touchDownY;
                // After setCanPull(false), moves neither scroll nor advance touchDownY.
                if (canPull) {
                    if (pullDirection == SCROLL_FLAG_HEADER) {
                        moveHeader(diffY);
                    } else if (pullDirection == SCROLL_FLAG_FOOTER) {
                        moveFooter(diffY);
                    }
                    touchDownY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDirection == SCROLL_FLAG_HEADER) {
                    // Release uses >=, while moveHeader and moveFooter switch hints only strictly
                    // past the height, so a drag that stops exactly at the height still refreshes.
                    if (Math.abs(getScrollYValue()) >= headerHeight) {
                        startHeaderRefresh();
                    } else {
                        smoothScrollTo(0, SCROLL_DURATION, 0);
                    }
                } else if (pullDirection == SCROLL_FLAG_FOOTER) {
                    if (Math.abs(getScrollYValue()) >= footerHeight) {
                        startFooterRefresh();
                    } else {
                        smoothScrollTo(0, SCROLL_DURATION, 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Reapplies the stored load-more settings. The footer changes in updateLoadMoreState
            // are skipped while the content has no items, so a call made before data arrived takes
            // effect on the next focus gain.
            updateLoadMoreState(loadMoreEnabled, showNoMoreFooter);
        }
    }

    @Override
    public void setCanPull(boolean canPull) {
        this.canPull = canPull;
    }

    /**
     * Like updateLoadMoreState but without showNoMoreFooter: whenever the content has items, the
     * no-more footer follows the enable flag. onFinishInflate calls this with the current flag,
     * which starts true.
     */
    public void setEnablePullLoadMoreDataStatus(boolean enablePullLoad) {
        setChildCanLoadMore(!enablePullLoad);
        loadMoreEnabled = enablePullLoad;

        if (contentAdapterView instanceof ListView && contentAdapterView.getCount() > 0 && noMoreFooterView != null) {
            noMoreFooterView.setVisibility(enablePullLoad ? GONE : VISIBLE);
            ((ListView)contentAdapterView).setFooterDividersEnabled(false);
        } else if (contentAdapterView instanceof HeaderFooterGridView && contentAdapterView.getCount() > 0 && noMoreFooterView != null) {
            noMoreFooterView.setVisibility(enablePullLoad ? GONE : VISIBLE);
        }
    }

    /**
     * 视图外部调用是否执行刷新
     * */
    public void setEnablePullTorefresh(boolean enable) {
        pullRefreshEnabled = enable;
    }

    /**
     * A non-null date shows the updated-at line, stores the time under updateTimeKey (using the
     * application context) when a key is set, and writes the text. A null date only hides the
     * line.
     */
    public void setLastUpdated(Date date) {
        if (date != null) {
            headerUpdatedAtText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(updateTimeKey)) {
                Context context = headerUpdatedAtText.getContext().getApplicationContext();
                RefreshTimeHelper.saveLastUpdateTime(context, updateTimeKey, date.getTime());
            }
            setUpdateTime(date);
        } else {
            headerUpdatedAtText.setVisibility(View.GONE);
        }
    }

    public void setOnFooterRefreshListener(OnLoadMoreListener refreshListener) {
        this.footerRefreshListener = refreshListener;
    }

    /**
     * Wraps an OnRefreshListener as the footer's OnLoadMoreListener so either listener type can
     * serve either end; the wrapper passes the view through unchanged.
     */
    public void setOnFooterRefreshListener(final OnRefreshListener refreshListener) {
        this.footerRefreshListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshView view) {
                refreshListener.onRefresh(view);
            }
        };
    }

    public void setOnHeaderRefreshListener(OnRefreshListener refreshListener) {
        this.headerRefreshListener = refreshListener;
    }

    /**
     * Same adaptation in reverse: an OnLoadMoreListener serves as the header's OnRefreshListener.
     */
    public void setOnHeaderRefreshListener(final OnLoadMoreListener refreshListener) {
        this.headerRefreshListener = new OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView view) {
                refreshListener.onLoadMore(view);
            }
        };
    }

    public void setUpdateTimeKey(String updateTimeKey) {
        this.updateTimeKey = updateTimeKey;
    }
}
