/*
 * Shows gift messages as a short stack of animated rows in a linear layout. addGiftMsg keeps a
 * sorted list of every gift and refills the pending queue from it when that queue is empty. A
 * handler-driven loop runs pollGift, which posts the next unshown gift to showGift. showGift binds
 * a new or recycled row and slides it in, and the animation listeners later remove that row and
 * queue further polls. Rows older than 2 s are faded out as space is needed.
 */
package com.zalravex.app.business.livevideo.common.message;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.popup.LiveChatClient;
import com.zalravex.app.business.livevideo.common.popup.RecommendGoodsManager;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.livevideo.VideoRecData;
import com.zalravex.app.model.livevideo.VideoRecMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class GiftMsgManager {
  static final int SHOW_GIFT_FLAG = 203;
  static final int POLL_GIFT_FLAG = 202;
  static final int REMOVE_GIFT_FLAG = 204;
  private static final int DEFAULT_INTERVAL_VALUE = 300;

  /**
   * the time interval for goto next getGift()
   */
  int intervalMs = DEFAULT_INTERVAL_VALUE;

  /**
   * recycle view list
   */
  List<View> recycledViews = new ArrayList<>();

  /**
   * pending gift messages
   */
  List<VideoRecMsg> pendingMsgs = new ArrayList<>();

  /**
   * all gift messages
   */
  private final ArrayList<VideoRecMsg> allMsgs = new ArrayList<>();

  private boolean released = false;

  Context context;
  LinearLayout container;
  /**
   * release sets this to null, which stops the loop because pollGift, showGift and scheduleNext
   * all check it.
   */
  Handler handler = new GiftMsgHandler(this);

  private Animation inAnim;
  private Animation outAnim;

  private Timer timer;
  /**
   * Taken from the first inflated row and reused for every addView into the container.
   */
  private LinearLayout.LayoutParams layoutParams;

  /**
   * constructor
   *
   * @param context   the context
   * @param container the container
   */
  public GiftMsgManager(Context context, LinearLayout container) {
    this.context = context;
    this.container = container;
    pendingMsgs = new ArrayList<>();
  }

  /**
   * Fades out rows whose name text was bound at least 2 s ago and that are not already leaving. A
   * row's tag holds a Boolean leaving flag, and its name text's tag holds the bind time in ms.
   * GiftRemoveAnimListener removes each row when its fade ends.
   */
  void removeExpiredGifts(final Message msg) {
    if (container != null) {
      int childCount = container.getChildCount();
      if (childCount < 1) {
        return;
      }
      // The child count is read once. Rows are removed only later, in the animation listener, so
      // indices do not shift during this loop.
      for (int i = 0; i < childCount; i++) {
        View tempView = container.getChildAt(i);
        if (tempView == null) {
          continue;
        }
        TextView nameText = (TextView) tempView.findViewById(R.id.tv_gift_user_name);
        // Precondition: each row's name text carries the Long time tag set by bindGiftView.
        long nameTextLastRefreshTime = (Long) nameText.getTag();
        long timeDiffer = System.currentTimeMillis() - nameTextLastRefreshTime;
        if (timeDiffer < 2000) {
          // shown less than 2s ago, keep it
          continue;
        }
        View view = container.getChildAt(i);
        if (view == null || (Boolean) view.getTag()) {
          continue;
        }
        // Marks the row as leaving so later calls do not start a second fade on it.
        view.setTag(true);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.gift_out2);
        anim.setDuration(intervalMs);
        anim.setAnimationListener(new GiftRemoveAnimListener(this, view));
        if (view != null) {
          view.startAnimation(anim);
        }
      }
    }
  }

  /**
   * Loads the gift image and the giver's avatar, sets the name through TextFormatter.maskString
   * with 7 and the content, and stamps the name text with the current time for the age check.
   * msg.getData() must be non-null whenever either image view exists.
   */
  private void bindGiftView(VideoRecMsg msg, View view) {
    if (view != null && msg != null) {
      ImageView giftImageView = (ImageView) view.findViewById(R.id.iv_gift_image);
      ImageView giverImageView = (CircleImageView) view.findViewById(R.id.iv_gift_user_image);
      TextView nameText = (TextView) view.findViewById(R.id.tv_gift_user_name);
      TextView contentText = (TextView) view.findViewById(R.id.tv_gift_content);
      VideoRecData recData = msg.getData();
      if (giftImageView != null) {
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
            .displayImage(recData.getGiftImg(), giftImageView, ImageLoaderHelper.createUnscaledDisplayOptions(0));
      }
      if (giverImageView != null) {
        // Setting the default avatar first means a recycled row starts from the default image
        // rather than the previous giver's while the new one loads.
        giverImageView.setImageResource(R.drawable.icon_user_default_small);
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
            .displayImage(recData.getAvatar(), giverImageView, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
      }

      if (nameText != null) {
        nameText.setText(TextFormatter.maskString(msg.getUserName(), 7));
        nameText.setTag(System.currentTimeMillis());
      }
      if (contentText != null) {
        contentText.setText(msg.getContent());
      }
    }
  }

  /**
   * Handles SHOW_GIFT_FLAG, with the gift carried in obj. It fades expired rows and then gets a
   * bound row. The limit is 2 rows while RecommendGoodsManager is animating, otherwise 3. If the
   * container is already at the limit, the gift goes back to the front of the queue, the row is
   * recycled and a poll is queued for 300 ms later. Otherwise the row is added, the gift is marked
   * shown and the row slides in over intervalMs.
   */
  final synchronized void showGift(Message message) {
    if (message == null || handler == null || container == null) {
      LogUtils.logError(LiveChatClient.TAG, "doShowGift() data is null!!!!!!!!!");
      return;
    }
    VideoRecMsg msg = (VideoRecMsg) message.obj;
    LogUtils.logError("test", "doGetGift() doShowGift=" + msg);
    if (msg == null) {
      return;
    }
    container.getChildCount();
    removeExpiredGifts(null);
    View view = obtainGiftView();
    bindGiftView(msg, view);
    // A recycled row may still have a parent, and addView rejects a view that already has one.
    if (view.getParent() != null) {
      container.removeView(view);
    }
    try {
      int displayCount = RecommendGoodsManager.getInstance().isAnimating() ? 2 : 3;
      if (container.getChildCount() >= displayCount) {
        if (pendingMsgs != null) {
          pendingMsgs.add(0, msg);
        }
        if (recycledViews != null) {
          recycledViews.add(view);
        }
        scheduleNext();
        return;
      }
      container.addView(view, layoutParams);
    } catch (Exception e) {
    }

    LogUtils.logError("test", "doGetGift() doShowGift= add view");
    // Once marked, pollGift skips this gift and addGiftMsg neither keeps it nor queues it again.
    msg.setShow(true);
    Animation anim = AnimationUtils.loadAnimation(SocietyApplication.getAppContext(), R.anim.gift_in);
    anim.setDuration(intervalMs);
    anim.setAnimationListener(new GiftInAnimListener(this, view));
    view.startAnimation(anim);
  }

  /**
   * Runs one step of the gift loop on the handler. If the container is full or the queue is empty,
   * it resets the interval to 300 ms and retries in 2 s; only the full case also fades expired
   * rows. Otherwise the interval becomes 2000/(size+1) ms with a floor of 200. So 4 pending gives
   * 400, 9 gives 200, and 20 gives 95, which is raised to 200. It then posts the first unshown
   * gift, or retries in 2 s if none is left.
   */
  final synchronized void pollGift() {
    LogUtils.logError("test", " gift show doGetGift()>>>>>>>>1");
    if (pendingMsgs == null || handler == null) {
      return;
    }
    if (container != null && container.getChildCount() >= (RecommendGoodsManager.getInstance().isAnimating() ? 2 : 3)) {
      removeExpiredGifts(null);
      intervalMs = DEFAULT_INTERVAL_VALUE;
      handler.sendEmptyMessageDelayed(POLL_GIFT_FLAG, 2000);
      return;
    }
    LogUtils.logError("test", " gift show doGetGift()>>>>>>>>2");
    int size = pendingMsgs.size();
    if (size < 1) {
      LogUtils.logError("test", " gift show doGetGift() is empty>>>>>>>>");
      intervalMs = DEFAULT_INTERVAL_VALUE;
      handler.sendEmptyMessageDelayed(POLL_GIFT_FLAG, 2000);
      return;
    }
    LogUtils.logError("test", " gift show doGetGift()>>>>>>>>3");
    intervalMs = 2000 / (size + 1);
    LogUtils.logError("test", "doGetGift() pollGiftInterVal=" + intervalMs);
    if (intervalMs < 200) {
      intervalMs = 200;
    }

    VideoRecMsg msg = null;
    try {
      msg = pendingMsgs.remove(0);
    } catch (Exception e) {
    }
    // remove(0) on an empty list throws, and the catch turns that into null, which ends this skip
    // loop.
    while (msg != null && msg.isShow()) {
      try {
        msg = pendingMsgs.remove(0);
      } catch (Exception e) {
        msg = null;
      }
    }
    if (msg != null) {
      LogUtils.logError("test", "doGetGift() datas is msg=" + msg);
      Message message = new Message();
      message.obj = msg;
      message.what = SHOW_GIFT_FLAG;
      handler.sendMessage(message);
    } else {
      LogUtils.logError("test", "doGetGift() datas is null start new loop");
      intervalMs = DEFAULT_INTERVAL_VALUE;
      handler.sendEmptyMessageDelayed(POLL_GIFT_FLAG, 2000);
    }
  }

  /**
   * Reuses the first recycled row or inflates a new one, and in both cases resets its tag to
   * false. A newly inflated row gets the listener that returns it to recycledViews when detached,
   * and its layout params are kept for addView.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
  private View obtainGiftView() {
    View view;
    if (recycledViews.size() <= 0) {
      LayoutInflater inflater = LayoutInflater.from(context);
      view = inflater.inflate(R.layout.layout_live_video_gift_msg, container, false);
      layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
      view.setTag(false);
      if (container != null) {
        view.addOnAttachStateChangeListener(new GiftAttachStateListener(this));
      }
    } else {
      view = recycledViews.get(0);
      view.setTag(false);
      recycledViews.remove(view);
    }
    return view;
  }

  /**
   * The constructor posts nothing, so the loop begins with a call such as this one, which polls
   * 300 ms later.
   */
  public void scheduleNext() {
    if (handler != null) {
      handler.sendEmptyMessageDelayed(POLL_GIFT_FLAG, 300);
    }
  }

  /**
   * Accepts only messages whose type is "gift", ignoring case. It prunes shown and null entries,
   * inserts the new message and sorts by VideoRecMsg's natural order. pendingMsgs is refilled with
   * every unshown message, in that order, only when it is empty. Until then the new message waits
   * in allMsgs. Exceptions, such as one from the sort, are dropped.
   */
  public synchronized void addGiftMsg(VideoRecMsg msg) {
    if (msg == null) {
      return;
    }
    if (!"gift".equalsIgnoreCase(msg.getType())) {
      LogUtils.logError(LiveChatClient.TAG, "msg type is not a GIFT!!!!!");
      return;
    }
    try {
      Iterator<VideoRecMsg> iterator = allMsgs.iterator();
      while (iterator.hasNext()) {
        VideoRecMsg item = iterator.next();
        if (item != null && item.isShow()) {
          iterator.remove();
        }
        if (item == null) {
          iterator.remove();
        }
      }

      allMsgs.add(0, msg);
      Collections.sort(allMsgs);
      LogUtils.logError(LiveChatClient.TAG, "first msg item =" + String.valueOf(allMsgs.get(0)));
      if (pendingMsgs.size() < 1 && allMsgs.size() > 0) {
        for (VideoRecMsg item : allMsgs) {
          if (item != null && !item.isShow()) {
            pendingMsgs.add(item);
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Removes the queued flag messages and nulls the handler, queues, recycled rows, container and
   * context. Later animation callbacks then find null and do nothing.
   */
  public void release() {
    if (handler != null) {
      handler.removeMessages(POLL_GIFT_FLAG);
      handler.removeMessages(REMOVE_GIFT_FLAG);
      handler.removeMessages(SHOW_GIFT_FLAG);
      handler = null;
    }

    if (pendingMsgs != null) {
      pendingMsgs.clear();
      pendingMsgs = null;
    }
    if (allMsgs != null) {
      allMsgs.clear();
    }
    if (recycledViews != null) {
      recycledViews.clear();
      recycledViews = null;
    }
    if (container != null) {
      container = null;
    }
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    released = false;
    context = null;
    inAnim = null;
    outAnim = null;
  }
}
