/*
 * Test screen with two buttons and an auto-advancing wheel. The push button hands off to
 * LiveStarter to begin a broadcast, and the play button opens VideoListTestActivity. onCreate
 * starts a Timer that runs WheelAutoScrollTask every 3 seconds after a first 3-second delay. That
 * task posts a one-step advance onto the wheel's UI thread, and onDestroy cancels the timer.
 */
package com.zalravex.app.business.livevideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.common.launch.LiveStarter;
import com.zalravex.app.common.view.wheel_view.WheelView;

import java.util.Timer;

public class VideoTestActivity extends BaseActivity implements View.OnClickListener {

    private Timer timer;
    private Button pushButton;
    private Button playButton;
    /**
     * Left package-visible so WheelAutoScrollTask and WheelScrollRunnable can reach it.
     */
    WheelView wheelView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further scroll ticks; the field is cleared so the cancel happens only
        // once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initViews() {
        this.pushButton = (Button) findViewById(R.id.btn_push);
        this.playButton = (Button) findViewById(R.id.btn_play);
        this.wheelView = (WheelView)findViewById(R.id.wv_list);
        this.pushButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        // One visible item means each tick swaps the single entry shown.
        this.wheelView.setVisibleItems(1);
        this.wheelView.setViewAdapter(new VideoWheelAdapter(this));
    }

    private void startAutoScroll() {
        this.timer = new Timer();
        // The first run comes after 3000 ms and then repeats every 3000 ms, on the Timer's own
        // background thread.
        this.timer.schedule(new WheelAutoScrollTask(this), 3000, 3000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_test);
        initViews();
        startAutoScroll();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btn_push:
                LiveStarter.getInstance().startLive(this);
                break;
            case R.id.btn_play:
                Intent playIntent = new Intent(this, VideoListTestActivity.class);
                startActivity(playIntent);
                break;
        }
    }
}
