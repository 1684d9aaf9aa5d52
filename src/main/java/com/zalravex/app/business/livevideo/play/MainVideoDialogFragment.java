package com.zalravex.app.business.livevideo.play;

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
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.util.AppPreferences;
import com.zalravex.app.model.eventbus.livevideo.SwitchSurfaceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Dialog holding a two-page pager, with chatFragment at index 0 and videoFragment at index 1, plus
 * a goods panel on top.
 */
public class MainVideoDialogFragment extends DialogFragment {

    /**
     * Both page fragments are assigned by VideoPagerAdapter when the pager creates them, so they
     * may be null before that.
     */
    LiveVideoEmptyFragment chatFragment;
    VideoPlayMenuFragment videoFragment;
    private VideoPlayerGoodsFragment giftFragment;
    String userId;
    CustomScrollableViewPager viewPager;

    /**
     * The register tip is removed for logged-in users or once it has been dismissed for this
     * userId. Otherwise it hides the slide tip and takes the clicks behind it.
     */
    private void setupRegisterTip(ViewGroup contentView) {
        if (contentView != null) {
            View tipView = contentView.findViewById(R.id.v_register_tip_contain);
            if (tipView != null) {
                if(UserSession.getInstance().hasValidLogin() || AppPreferences.isVideoPlayerShowRegister(SocietyApplication.getAppContext(), userId)) {
                    contentView.removeView(tipView);
                } else {
                    // The slide tip is hidden so the two tips never show at the same time.
                    View vSlide = contentView.findViewById(R.id.v_live_video_slide);
                    if (vSlide != null) {
                        vSlide.setVisibility(View.GONE);
                    }
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setOnClickListener(new EmptyClickListener(this));
                    tipView.findViewById(R.id.iv_register).setOnClickListener(new RegisterClickListener2(this, contentView, tipView));
                    tipView.findViewById(R.id.iv_close).setOnClickListener(new CloseTipClickListener(this, contentView, tipView));
                }
            }
        }
    }

    /**
     * Keyed by the session user id, unlike the register tip, which uses the userId argument.
     */
    private void setupSlideTip(ViewGroup contentView) {
        if (contentView != null) {
            View tipView = contentView.findViewById(R.id.v_live_video_slide);
            if (tipView != null) {
                if(AppPreferences.isVideoPlayerShowRightSlide(SocietyApplication.getAppContext(),
                        UserSession.getInstance().getUserId())) {
                    contentView.removeView(tipView);
                } else {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setOnClickListener(new SlideCloseClickListener(this, contentView, tipView));
                }
            }
        }
    }


    /**
     * Moves the pager to page 0 first. The goods fragment is created once, reused, and given the
     * dialog's arguments.
     */
    public void showGoodsList() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
        if (giftFragment == null) {
            giftFragment = new VideoPlayerGoodsFragment();
            giftFragment.setArguments(getArguments());
        }
        // A fragment that is already added is not added into v_fl_goods_contain a second time.
        if (giftFragment.isAdded()) {
            transaction.show(giftFragment);
        } else {
            transaction.add(R.id.v_fl_goods_contain, giftFragment, VideoPlayerGoodsFragment.class.getSimpleName());
        }
        // Exceptions from the transaction are swallowed, so the goods panel may simply not appear.
        try {
            transaction.commit();
        } catch (Exception ignored) {

        }
    }

    /**
     * Reverse of showGoodsList: removes the panel if it is present, then returns the pager to page
     * 1.
     */
    public void hideGoodsList() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
        if (giftFragment != null && giftFragment.isAdded()) {
            transaction.hide(giftFragment);
        }
        try {
            transaction.commit();
        } catch (Exception ignored) {

        }
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Only releases the video page; the pager and the goods panel are left as they are.
     */
    public void refresh() {
        if (videoFragment != null) {
            videoFragment.release();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("user_id");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new VideoMainDialog(this, getActivity(), R.style.VideoMainDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, which ties the subscription to the
        // view's lifetime.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_video_player_main, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SwitchSurfaceEvent event) {
        if (event != null) {
            LogUtils.logError("test", "MainVideoDialogFragment SwitchSurfaceEvent isSmallVideo=" + event.isSmallVideo);
            if (viewPager != null) {
                // Paging between chat and video is disabled while the small video mode is on.
                viewPager.setScrollable(!event.isSmallVideo);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (CustomScrollableViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new VideoPagerAdapter(this, getChildFragmentManager()));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        // Opens on the video page, with chat on the page to its left.
        viewPager.setCurrentItem(1);
        // Resize mode lets the layout shrink above the soft keyboard.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The slide tip is set up before the register tip, because the register tip may hide it.
        setupSlideTip((ViewGroup)view);
        setupRegisterTip((ViewGroup)view);
    }

}
