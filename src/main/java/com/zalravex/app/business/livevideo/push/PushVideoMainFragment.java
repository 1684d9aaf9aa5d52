/*
 * Main overlay shown as a dialog over the push screen. It holds a two-page ViewPager that starts
 * on page 1, plus a child container where a PushVideoGoodsFragment is shown or hidden with bottom
 * slide animations. It listens for SwitchSurfaceEvent to lock paging while the small video is
 * shown. Exit and release requests are forwarded to the PushVideoMenuFragment in exitHelper. A
 * right-slide hint view is removed or shown depending on a per-user preference.
 */
package com.zalravex.app.business.livevideo.push;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melrifen.base.ui.CustomScrollableViewPager;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.play.VideoPlayerGoodsFragment;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.util.AppPreferences;
import com.melrifen.base.util.EventBusHelper;
import com.zalravex.app.model.eventbus.livevideo.SwitchSurfaceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播后台推流的页面 主界面
 */
public class PushVideoMainFragment extends DialogFragment {

    private CustomScrollableViewPager viewPager;
    /**
     * Not assigned in this class; release and exitPushVideo do nothing while it is null.
     */
    PushVideoMenuFragment exitHelper;
    private PushVideoGoodsFragment goodsFragment;

    /**
     * When isPushVideoShowRightSlide is true for the current user, the hint view is removed from
     * the layout entirely. Otherwise it is made visible, and a DismissViewClickListener receives
     * the container and the view.
     */
    private void setupSlideView(ViewGroup contentView) {
        if (contentView == null) {
            return;
        }
        View slideView = contentView.findViewById(R.id.v_live_video_slide);
        if (slideView == null) {
            return;
        }
        if (AppPreferences.isPushVideoShowRightSlide(SocietyApplication.getAppContext(), UserSession.getInstance().getUserId())) {
            contentView.removeView(slideView);
        } else {
            slideView.setVisibility(View.VISIBLE);
            slideView.setOnClickListener(new DismissViewClickListener(this, contentView, slideView));
        }
    }

    /**
     * Moves the pager to page 0, then adds the goods fragment on first use or shows it if it is
     * already added. The goods fragment gets this fragment's own arguments bundle, not a copy. If
     * the commit throws, the pager has still moved but the panel does not appear.
     */
    public void showGoods() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
        if (goodsFragment == null) {
            goodsFragment = new PushVideoGoodsFragment();
            final Bundle arguments = getArguments();
            goodsFragment.setArguments(arguments);
        }
        if (goodsFragment.isAdded()) {
            transaction.show(goodsFragment);
        } else {
            transaction.add(R.id.v_fl_goods_contain, goodsFragment, VideoPlayerGoodsFragment.class.getSimpleName());
        }
        try {
            transaction.commit();
        } catch (Exception e) {
            // 提交失败时忽略
        }
    }

    /**
     * Returns the pager to page 1 and hides the goods fragment without removing it, so showGoods
     * can show the same instance again with its state intact.
     */
    public void showVideo() {
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
        if (goodsFragment != null) {
            if (goodsFragment.isAdded()) {
                transaction.hide(goodsFragment);
            }
        }
        try {
            transaction.commit();
        } catch (Exception e) {
            // 提交失败时忽略
        }
    }

    /**
     * Called from the activity's onDestroy.
     */
    public void release(){
        if (exitHelper != null) {
            exitHelper.releaseResources();
        }
    }

    /**
     * Reached from the activity's back press. The close dialog needs both exitHelper and an
     * attached activity; otherwise nothing happens.
     */
    public void exitPushVideo(){
        LogUtils.logError("test", " exit push video");
        if (exitHelper != null) {
            if (getActivity() != null) {
                exitHelper.showCloseDialog(getActivity());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BackPressDialog(this, getActivity(), R.style.VideoMainDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_push_video_main,
                container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view stops SwitchSurfaceEvent delivery while no view
        // exists.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SwitchSurfaceEvent event) {
        // Paging is turned off while isSmallVideo is true and on otherwise. Before the view is
        // created, viewPager is null and the event is ignored.
        if (event == null) {
            return;
        }
        LogUtils.logError("test", "MainVideoDialogFragment SwitchSurfaceEvent isSmallVideo=" + event.isSmallVideo);
        if (viewPager != null) {
            viewPager.setScrollable(!event.isSmallVideo);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            viewPager = (CustomScrollableViewPager) view.findViewById(R.id.viewpager);
            // The adapter gets this fragment and its child fragment manager, so the page fragments
            // are children of this dialog fragment.
            viewPager.setAdapter(new LivePagerAdapter(this, getChildFragmentManager()));
            viewPager.setOnPageChangeListener(new PageChangeListener(this));
            // Starts on page 1, the same page that showVideo selects.
            viewPager.setCurrentItem(1);
            // Resize mode makes the dialog window shrink for the soft keyboard instead of panning.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            setupSlideView((ViewGroup) view);
        }
    }
}
