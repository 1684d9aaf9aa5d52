/*
 * Timer task that scrolls a list view toward its bottom. run fires on the timer thread and, unless
 * paused or pending, posts SCROLL_MESSAGE to a ScrollHandler, which scrolls on the handler's
 * thread. setIdle(true) holds scrolling at once, while setIdle(false) lifts the hold only 3
 * seconds later through ResumeRunnable.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.os.Handler;
import android.os.Message;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrifen.base.util.CommonUtils;

import java.util.TimerTask;

/**
 * 定时滚动类
 *
 */
public class AutoScrollTask extends TimerTask {

    //朝list底部滚动的view移动距离
    int scrollStep = 0;
    int scrollDistance = 0;

    ListView listView;
    ListAdapter adapter;
    private boolean paused = false;
    boolean pending = false;
    /**
     * The handler binds to the looper of the thread that constructs this task, so the task must be
     * built on a thread with a looper, normally the main thread.
     */
    private volatile Handler handler = new ScrollHandler(this);

    public AutoScrollTask(ListView listView) {
        this.listView = listView;
        adapter = listView.getAdapter();
        scrollStep = CommonUtils.dpToPx(30.0f);
        scrollDistance = 2 * scrollStep;
    }

    /**
     * 清空内存，释放对象
     */
    public void release() {
        paused = true;
        pending = false;
        listView = null;
        adapter = null;
        if (handler != null) {
            handler.removeMessages(ScrollHandler.SCROLL_MESSAGE);
            handler = null;
        }
    }

    public void setPaused(boolean paused) {
        if (this.paused != paused) this.paused = paused;
    }

    /**
     * 设置定时任务的空闲状态，离开空闲状态后将延时3秒后恢复滚动
     */
    public void setIdle(boolean value) {
        if (pending != value) {
            if (value) pending = value;
            else if (handler != null) handler.postDelayed(new ResumeRunnable(this, value), 3 * 1000);
        }
    }

    @Override
    public void run() {
        // Reads the volatile handler once, so a concurrent release cannot null it between the
        // check and the send.
        Handler h = handler;
        if (!pending && !paused && h != null) {
            Message msg = h.obtainMessage();
            msg.what = ScrollHandler.SCROLL_MESSAGE;
            h.sendMessage(msg);
        }
    }
}
