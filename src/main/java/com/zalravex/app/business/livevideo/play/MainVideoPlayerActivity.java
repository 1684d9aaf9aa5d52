/*
 * Hosts the live viewing screen. startPlayer packs the anchor id, room id, stream URL and
 * LivesItem into the intent. onCreate gives each of the two fragments its own copy of those
 * extras: the player goes into v_fl_contain and the dialog fragment is shown above it. After
 * recreation both fragments are looked up again instead of being added twice. Lifecycle callbacks
 * are forwarded to the LivePlayer singleton, and the surface methods delegate to the player
 * fragment.
 */
package com.zalravex.app.business.livevideo.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.play.listener.LivePlayer;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

/**
 * 观看直播的页面: VideoPlayerFragment (the player) under a MainVideoDialogFragment (chat, menu, goods).
 */
public class MainVideoPlayerActivity extends BaseActivity {

    private VideoPlayerFragment playFragment;
    private MainVideoDialogFragment mainFragment;

    /**
     * Does nothing when context is null. SINGLE_TOP reuses an instance that is already on top. A
     * context that is not an Activity has no task of its own, so NEW_TASK is added as well.
     */
    public static void startPlayer(Context context, String anchorId, String roomId, String videoUrl, LivesItem item) {
        if (context != null) {
            Intent intent = new Intent(context, MainVideoPlayerActivity.class);
            intent.putExtra("video_url", videoUrl);
            intent.putExtra("user_id", anchorId);
            intent.putExtra("room_id", roomId);
            intent.putExtra("video_item", item);
            if (context instanceof Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public boolean shouldHideStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_video_player);
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle extras = getIntent().getExtras();
        // On recreation the fragment manager has already restored both fragments. Finding them by
        // container id and by tag keeps the null checks below from adding a second player and a
        // second dialog.
        if (savedInstanceState != null) {
            playFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.v_fl_contain);
            mainFragment = (MainVideoDialogFragment) getSupportFragmentManager().findFragmentByTag(MainVideoDialogFragment.class.getSimpleName());
        }
        if (playFragment == null) {
            playFragment = new VideoPlayerFragment();
            playFragment.setArguments(new Bundle(extras));
            getSupportFragmentManager().beginTransaction().add(R.id.v_fl_contain, playFragment).commit();
        }

        if (mainFragment == null) {
            mainFragment = new MainVideoDialogFragment();
            mainFragment.setArguments(new Bundle(extras));
            mainFragment.show(getSupportFragmentManager(), MainVideoDialogFragment.class.getSimpleName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player hears of the resume first and is asked to resume playback second, in that
        // order.
        LivePlayer.getInstance().onActivityResumed();
        LivePlayer.getInstance().onActivityResumedPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LivePlayer.getInstance().onActivityPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LivePlayer.getInstance().onActivityStopped();
    }

    @Override
    protected void onDestroy() {
        // The shared player is released here, before the base class's onDestroy runs.
        LivePlayer.getInstance().destroy();
        super.onDestroy();
    }

    /**
     * True while the video is shown small above the goods panel.
     */
    public boolean isSurfaceSwitched() {
        // Returns false when no player fragment exists yet.
        return playFragment != null && playFragment.isSmallVideo();
    }

    public void switchSurface() {
        if (playFragment != null) {
            playFragment.switchSurface();
        }
    }
}
