/*
 * Shows cart, focus and share messages one at a time in a single banner view. addMsg keeps a
 * sorted list. attach binds the banner and starts one background task that keeps calling
 * tryShowNext, which posts the head message to the main thread. showWithAnimation fills in the
 * text and slides the banner in. Its listeners then fade the banner out and call finishShow, which
 * drops that message and clears the animating flag so the next head can be shown. release resets
 * the state so a later attach starts everything again.
 */
package com.zalravex.app.business.livevideo.common.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.popup.LiveChatClient;
import com.zalravex.app.model.livevideo.VideoRecData;
import com.zalravex.app.model.livevideo.VideoRecMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CartFocusShareMsgManager {
  private Handler handler;
  private ArrayList<VideoRecMsg> msgList;
  private boolean started = false;
  boolean stopping = false;
  /**
   * Set for a whole slide-in and fade-out cycle. While it is set, tryShowNext and
   * showWithAnimation start nothing new; finishShow clears it.
   */
  private boolean animating = false;
  private ExecutorService executor;
  private TextView contentView;
  View containerView;

  private static CartFocusShareMsgManager instance;

  private CartFocusShareMsgManager() {
    msgList = new ArrayList<>();
  }

  public static CartFocusShareMsgManager getInstance() {
    if (instance == null) {
      synchronized (CartFocusShareMsgManager.class) {
        if (instance == null) {
          instance = new CartFocusShareMsgManager();
        }
      }
    }
    return instance;
  }

  /**
   * Names longer than 6 characters keep their first three characters, then three asterisks, then
   * their last character, so "abcdefgh" becomes "abc***h". Names of 6 characters or fewer pass
   * through unchanged, and null or empty becomes an empty string.
   */
  private String maskUserName(String nameStr) {
    if (TextUtils.isEmpty(nameStr)) {
      nameStr = "";
    } else {
      int length = nameStr.length();
      if (length > 6) {
        nameStr = nameStr.substring(0, 3) + "***" + nameStr.substring(length - 1);
      }
    }
    return nameStr;
  }

  private void bindView(View view) {
    if (view != null) {
      contentView = (TextView) view.findViewById(R.id.tv_shopping_content);
    }
  }

  /**
   * Sets the banner's background and icon from the message type. Any other type keeps whatever
   * style the previous message left. Every view update is skipped when bindView found no text
   * view.
   */
  private void renderMsg(VideoRecMsg msg) {
    if (msg != null) {
      String type = msg.getType();
      VideoRecData data = msg.getData();
      String username = maskUserName(msg.getUserName());
      String content = msg.getContent();
      if ("cart".equals(type)) {
        if (contentView != null) {
          contentView.setBackgroundResource(R.drawable.shape_bg_live_video_cart);
          contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_live_shopping_msg, 0, 0, 0);
        }
      } else if ("focus".equals(type)) {
        if (contentView != null) {
          contentView.setBackgroundResource(R.drawable.shape_bg_live_video_focus);
          contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_live_video_follow_msg, 0, 0, 0);
        }
      } else if ("share".equals(type)) {
        {
          if (contentView != null) {
            contentView.setBackgroundResource(R.drawable.shape_bg_live_video_share);
            contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_live_video_share_msg, 0, 0, 0);
          }
        }
      }

      String finalStr;
      // A count above 1 goes through the formatted string resource with name, count and content. A
      // count of 1 or less, or no data, gives the masked name followed directly by the content,
      // with no separator.
      if (data != null && data.getNumber() > 1) {
        finalStr = SocietyApplication.getAppResources().getString(R.string.live_video_focus_shopping_share_num_msg, username, data.getNumber(), content);
      } else {
        finalStr = username + content;
      }
      LogUtils.logError(LiveChatClient.TAG, "cart focus share init content=" + finalStr);
      if (contentView != null) {
        contentView.setText(finalStr);
      }
    }
  }

  /**
   * Runs on the poll thread. Only the head of the list is considered, and only while a banner is
   * attached, nothing is animating and the list is non-empty. The check and the read share the
   * lock that addMsg and finishShow hold. Exceptions are swallowed so the polling loop keeps
   * calling.
   */
  final void tryShowNext() {
    try {
      VideoRecMsg msg;
      synchronized (this) {
        if (containerView == null || animating || msgList == null || msgList.size() < 1) {
          return;
        }
        msg = msgList.get(0);
      }
      // A head already marked shown is not posted again; it stays at the head until finishShow
      // removes it.
      if (msg != null && !msg.isShow()) {
        if (handler != null) {
          handler.post(new ShareMsgShowTask(this, msg));
        }
      }
    } catch (Exception e) {
    }
  }

  final void showWithAnimation(VideoRecMsg msg) {
    // The poll thread can post the same head several times before it is marked shown here. Only
    // the first of those tasks to run gets past this check.
    if (stopping || animating || containerView == null || msg == null || msg.isShow()) {
      return;
    }
    msg.setShow(true);
    renderMsg(msg);
    animating = true;
    // The short timings apply once more than 6 messages are queued. With integer division, 2000/7
    // = 285 is below 300, while 2000/6 = 333 is not.
    boolean shortCycle = msgList != null && msgList.size() > 0 && 2000 / msgList.size() < 300;
    LogUtils.logError(LiveChatClient.TAG, "do show anim msg=" + msg);
    // Slides the banner in from one width to the left, after a 300 ms delay, over 300 or 600 ms.
    // Fill-after keeps it in its final position.
    TranslateAnimation animation = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
    );
    animation.setAnimationListener(new ShareMsgShowAnimListener(this, shortCycle, msg));
    animation.setStartOffset(300);
    animation.setDuration(shortCycle ? 300 : 600);
    animation.setRepeatCount(0);
    animation.setFillAfter(true);
    containerView.startAnimation(animation);
  }

  /**
   * Called when the fade-out ends. Clearing animating and removing the message lets the following
   * head pass tryShowNext's checks. The banner is hidden until ShareMsgShowAnimListener shows it
   * again.
   */
  final void finishShow(VideoRecMsg msg) {
    if (msg != null) {
      animating = false;
      synchronized (this) {
        if (msgList != null) {
          msgList.remove(msg);
        }
      }
      if (containerView != null) {
        containerView.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Can be called again to bind a new banner view. The executor, handler and poll task are created
   * only on the first call after construction or after release.
   */
  public void attach(View view) {
    this.containerView = view;
    bindView(view);
    if (started) {
      return;
    }
    if (executor == null) {
      executor = Executors.newFixedThreadPool(1);
    }
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    started = true;
    executor.execute(new ShareMsgPollTask(this));
  }

  /**
   * New messages are inserted at index 0, and the list is then sorted by VideoRecMsg's natural
   * order, which decides what is shown next. If the sort throws, the error is logged and the
   * message stays in the list.
   */
  public synchronized void addMsg(VideoRecMsg msg) {
    if (msg != null) {
      if (msgList == null) {
        msgList = new ArrayList<>();
      }
      msgList.add(0, msg);
      try {
        if (msgList.size() > 1) {
          Collections.sort(msgList);
        }
      } catch (Exception e) {
        LogUtils.logError(LiveChatClient.TAG, "CartFocusShareMsgManager add msg exception:" + e.getMessage());
      }
    }
  }

  /**
   * Shuts down the executor and drops the list, handler and views, so the next attach creates a
   * new executor and handler. addMsg recreates the list if it is needed before then.
   */
  public void release() {
    stopping = true;
    started = false;
    animating = false;
    if (executor != null) {
      executor.shutdown();
      executor = null;
    }
    if (msgList != null) {
      msgList.clear();
      msgList = null;
    }
    handler = null;
    stopping = false;
    containerView = null;
    contentView = null;
  }
}
