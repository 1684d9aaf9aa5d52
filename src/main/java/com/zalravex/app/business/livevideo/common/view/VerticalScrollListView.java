/*
 * ViewSwitcher that shows one appointment item at a time from a list and can rotate through them.
 * setAnimTime installs the view factory and the roll animations, and setStillTime creates the
 * AutoScrollHandler with the pause between items. setData replaces the list and resets the index,
 * while startAutoScroll and stopAutoScroll post the messages that run or halt the rotation. The
 * package-private fields are shared with AutoScrollHandler and ItemClickListener, which read and
 * advance currentIndex.
 */
package com.zalravex.app.business.livevideo.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.business.livevideo.live_home.AppointItemChangeCallback;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

import java.util.ArrayList;

public class VerticalScrollListView extends ViewSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;
    private boolean animEnabled = false;
    private ImageView avatarView;
    private TextView nameView;
    private TextView titleView;
    private DisplayImageOptions imageOptions;

    OnItemClickListener itemClickListener;
    ArrayList<AppointLiveItem> items;
    AppointItemChangeCallback itemChangeCallback;

    /**
     * -1 means nothing shown yet, and the first scroll step raises it to 0. It is never wrapped,
     * only reduced modulo the list size where it is read.
     */
    int currentIndex = -1;
    /**
     * Null until setStillTime is called; startAutoScroll and stopAutoScroll do nothing before
     * then.
     */
    Handler autoScrollHandler;

    public VerticalScrollListView(Context context) {
        this(context, null);
        this.context = context;
        initImageOptions();
    }

    public VerticalScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The list starts empty rather than null, so ItemClickListener can call size() on it
        // without a check.
        this.items = new ArrayList<>();
        initImageOptions();
    }

    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .displayer(
                        new RoundedBitmapDisplayer2(context, 2, Color.WHITE)
                )
                .build();
    }

    /**
     * Fills the name, title and avatar views of the child that will be shown next, then shows
     * that child. A null item changes nothing.
     */
    final void setItemData(AppointLiveItem appointLiveItem) {
        boolean result = false;
        // getNextView is the hidden child that showNext brings in, so its content is filled before
        // it animates into view.
        final View v = getNextView();
        // If there is no next child, the view fields keep the references from the last lookup or
        // from makeView.
        if (v != null) {
            avatarView = (ImageView) v.findViewById(R.id.iv_head);
            nameView = (TextView) v.findViewById(R.id.tv_name);
            titleView = (TextView) v.findViewById(R.id.tv_title);
        }
        if (appointLiveItem != null) {
            if (nameView != null) {
                LogUtils.logError("test tvName appointLiveItem.getTitle() currentId", appointLiveItem.getTitle() + "");
                nameView.setText(appointLiveItem.getUserName());
            }
            if (titleView != null) {
                titleView.setText(appointLiveItem.getTitle());
            }
            if (avatarView != null) {
                ImageLoaderHelper.getImageLoader(context).displayImage(appointLiveItem.getAvatar(), avatarView, imageOptions);
            }
            result = true;
        }
        if (result) {
            showNext();
        }
    }

    public boolean isAnimEnabled() {
        return this.animEnabled;
    }

    public void startAutoScroll() {
        if (autoScrollHandler != null) {
            // Message 0 shows the next item at once; later steps follow after the still time.
            autoScrollHandler.sendEmptyMessage(0);
        }
    }

    public void stopAutoScroll() {
        if (autoScrollHandler != null) {
            // Message 1 removes the pending step. The index is kept, so a later startAutoScroll
            // continues from the item after the current one.
            autoScrollHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public View makeView() {
        // ViewSwitcher calls this for each child it builds, and each child gets its own click
        // listener.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_live_appoint_ad, null);
        avatarView = (ImageView) v.findViewById(R.id.iv_head);
        nameView = (TextView) v.findViewById(R.id.tv_name);
        titleView = (TextView) v.findViewById(R.id.tv_title);

        v.setClickable(true);
        v.setOnClickListener(new ItemClickListener(this));

        LogUtils.logError("test makeView currentId", currentIndex + "");

        return v;
    }

    /**
     * Items enter from one view height below and leave to one view height above, in the given
     * duration.
     */
    public void setAnimTime(long duration) {
        this.animEnabled = true;
        // The factory is set only here, so children built by makeView exist only once this has
        // run.
        setFactory(this);
        Animation rollInAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.ABSOLUTE, 0.0f);
        rollInAnim.setDuration(duration);
        // Both roll animations accelerate, so an item starts slowly and speeds up as it moves.
        rollInAnim.setInterpolator(new AccelerateInterpolator());
        Animation rollOutAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        rollOutAnim.setDuration(duration);
        rollOutAnim.setInterpolator(new AccelerateInterpolator());
        setInAnimation(rollInAnim);
        setOutAnimation(rollOutAnim);
    }

    public void setData(ArrayList<AppointLiveItem> appointLiveItems) {
        if (items != null) {
            items.clear();
        }
        // A null or empty argument leaves the list empty, after which scroll steps and clicks do
        // nothing.
        if (items != null && appointLiveItems != null && appointLiveItems.size() > 0) {
            items.addAll(appointLiveItems);
        }
        // Resetting to -1 makes the next scroll step show the first item of the new list; setData
        // itself leaves the displayed child as it was.
        currentIndex = -1;
    }

    public void setItemChangeCallback(AppointItemChangeCallback itemChangeCallback) {
        this.itemChangeCallback = itemChangeCallback;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSet(boolean animEnabled) {
        this.animEnabled = animEnabled;
    }

    public void setStillTime(long showLength) {
        // Each call replaces the handler, and because AutoScrollHandler reschedules through this
        // field, later steps run on the newest handler with its interval.
        autoScrollHandler = new AutoScrollHandler(this, showLength);
    }
}
