/*
 * Periodically pops up a recommended goods card over a live video. attach binds the card views and
 * starts a Timer whose GoodsTimerTask calls showNextGoods every five minutes. That picks a random
 * item from the list given to setGoods and posts ShowGoodsTask to the main thread, which runs
 * showGoods. The card then grows in, waits, shrinks out and is hidden through
 * GoodsShowAnimListener and GoodsHideAnimListener, and the animating flag blocks new cards until
 * hideGoods clears it. release cancels the timer and drops all views and items so attach can start
 * again.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.livevideo.RecommendGoodsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

/**
 * 推荐商品管理类，这里将会包含推荐商品的显示；
 */
public class RecommendGoodsManager {

    private static RecommendGoodsManager instance = null;

    private Timer timer;
    private Handler handler;

    /**
     * Shared with the animation listeners, which scale and hide this view; null before attach and
     * after release.
     */
    View goodsView;
    View parentView;

    private ImageView goodsImage;//商品图片
    private TextView goodsTitle;//商品标题
    private TextView goodsPrice;//商品价格

    /**
     * Checked by ShowGoodsTask and GoodsShowAnimListener so that work still pending when release
     * runs does not start.
     */
    boolean released = false;
    /**
     * Set by attach so repeated calls do nothing until release clears it.
     */
    private boolean started = false;

    /**
     * True from showGoods until hideGoods; while it is set, showNextGoods and showGoods ignore new
     * items, so only one card animates at a time.
     */
    private boolean animating = false;
    /**
     * Stored by setGoods and read through isAutoLoop.
     */
    private boolean autoLoop = true;

    private ArrayList<RecommendGoodsItem> goodsList = new ArrayList<>();

    private RecommendGoodsManager() {
    }

    /**
     * 获取对象
     */
    public static RecommendGoodsManager getInstance() {
        if (instance == null) {
            synchronized (RecommendGoodsManager.class) {
                if (instance == null) {
                    instance = new RecommendGoodsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 绑定UI
     */
    private void bindViews(View view) {
        if (view == null) return;
        goodsImage = view.findViewById(R.id.iv_video_goods_image);
        goodsTitle = view.findViewById(R.id.tv_video_goods_title);
        goodsPrice = view.findViewById(R.id.tv_video_goods_price);
    }

    /**
     * 填充UI
     */
    private void fillViews(RecommendGoodsItem goods) {
        if (goods == null) return;
        if (goodsImage != null) {
            // The image is drawn with 3 dp rounded corners by the shared image loader.
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(goods.getGoodsImg(),
                    goodsImage, ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(3.0f)));
        }
        if (goodsTitle != null) {
            goodsTitle.setText(goods.getGoodsName());
        }
        if (goodsPrice != null) {
            // The price text comes from the common_price string resource, with the item's retail
            // price as its format argument.
            String price = SocietyApplication.getAppResources().getString(R.string.common_price,
                    goods.getRetailPrice());
            goodsPrice.setText(price);
        }
    }

    /**
     * Touches views and starts animations, so it must run on the main thread; ShowGoodsTask posts
     * it there. It does nothing after release, while another card is animating, or before attach
     * has supplied both views.
     */
    final void showGoods(RecommendGoodsItem item) {
        if (released) return;
        if (animating) return;//已经在播动画,不接受新的显示
        if (goodsView == null || parentView == null) return;
        goodsView.setTag(item);
        fillViews(item);
        // The flag is set before the animation starts so a second call arriving meanwhile is
        // rejected.
        animating = true;
        LogUtils.logError(LiveChatClient.TAG, "do show anim item=" + item);
        com.nineoldandroids.animation.AnimatorSet combineAnim = new com.nineoldandroids.animation.AnimatorSet();
        // Pivot x sits at 15% of a 177 dp width and pivot y at the card's bottom, so the card
        // grows out of a point near its lower left. At density 2, for example, 177 dp is 354 px
        // and pivot x is 53.1 px.
        com.nineoldandroids.view.ViewHelper.setPivotX(goodsView, 0.15f * CommonUtils.dpToPx(177.0f));
        int size = SocietyApplication.getAppContext()
                .getResources().getDimensionPixelSize(R.dimen.live_video_goods_height);
        com.nineoldandroids.view.ViewHelper.setPivotY(goodsView, size);
        parentView.getY();
        combineAnim.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofFloat(goodsView, "scaleX", new float[]{0f, 1f}),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(goodsView, "scaleY", new float[]{0f, 1f}));
        // A 300 ms delay and a 1000 ms grow, followed in GoodsShowAnimListener by a 3000 ms pause
        // and a 1000 ms shrink, make a full cycle of about 5.3 seconds from this call.
        combineAnim.setStartDelay(300);
        combineAnim.setDuration(1000);
        combineAnim.addListener(new GoodsShowAnimListener(this, item));
        combineAnim.start();
    }

    /**
     * 动画播完，进行隐藏
     */
    final void hideGoods(RecommendGoodsItem item) {
        // Only a non-null item clears the flag and hides the card.
        if (item != null) {
            animating = false;
            if (goodsView != null) {
                goodsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 定时执行的任务
     */
    final synchronized void showNextGoods() {
        // Runs on the Timer thread. It is synchronized with setGoods and release so the list
        // cannot change between the size check and the get.
        if (goodsView == null) return;
        if (animating) return;//任务来的时候正在播动画，则直接return
        if (goodsList == null || goodsList.size() < 1) return;
        int count = goodsList.size();
        //获得一个随机数
        int next = 0;
        // With one item, Random is skipped and index 0 is used; with 4 items, nextInt(4) gives an
        // index from 0 to 3.
        if (count > 1) {
            next = new Random().nextInt(count);
        }
        RecommendGoodsItem item = goodsList.get(next);
        // Views may only be touched on the main thread, so the show is posted through the
        // main-looper handler. After release the handler is null and the tick is dropped.
        if (handler != null) {
            handler.post(new ShowGoodsTask(this, item));
        }
    }

    /**
     * Needs the card view and its container. While started it ignores further calls, so the first
     * views stay bound until release.
     */
    public void attach(View goodsView, View parentView) {
        if (started) return;
        this.goodsView = goodsView;
        this.parentView = parentView;
        bindViews(goodsView);
        // An existing timer and handler are reused; release nulls them, so a later attach creates
        // new ones.
        if (timer == null) {
            timer = new Timer();
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Marked started before scheduling. The first GoodsTimerTask runs at once (delay 0), then
        // every 5 * 60 * 1000 = 300000 ms.
        started = true;
        //设置定时任务
        timer.schedule(new GoodsTimerTask(this), 0, 5 * 60 * 1000);
    }

    /**
     * Replaces the whole list; a null or empty list leaves it empty, so timer ticks show nothing.
     * The list is recreated if release had set it to null.
     */
    public synchronized void setGoods(List<RecommendGoodsItem> list, boolean autoLoop) {
        this.autoLoop = autoLoop;//是否进行轮询
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        goodsList.clear();
        if (list == null || list.size() < 1) {
            //什么都不做了
        } else {
            //添加提供的list
            goodsList.addAll(list);
        }
    }

    /**
     * Returns the manager's own list, not a copy, and null after release until setGoods runs
     * again.
     */
    public ArrayList<RecommendGoodsItem> getGoodsList() {
        return goodsList;
    }

    /**
     * Cancels the timer, clears the items and drops every view and the handler, so no tick or
     * posted task can reach the old views; started is cleared so attach works again.
     */
    public synchronized void release() {
        released = true;
        started = false;
        animating = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (goodsList != null) {
            goodsList.clear();
            goodsList = null;
        }
        handler = null;
        goodsView = null;
        parentView = null;
        goodsImage = null;
        goodsPrice = null;
        goodsTitle = null;
        released = false;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isAutoLoop() {
        return autoLoop;
    }

}
