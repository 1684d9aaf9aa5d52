/*
 * Manages a custom action bar view split into left, center and right containers, which are looked
 * up once from the ActionBar's custom view. The constructor captures these views and the original
 * background, then calls reset. Reset restores the default back icon, the title view, an empty
 * right side and the original background. The setters swap the content of each container, and
 * setFullScreen toggles the top padding of the activity's content view. Each reset also registers
 * a layout callback that pads the center container to match the wider side container.
 */
package com.melrifen.base.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.melrifen.base.LayoutResources;
import com.melrifen.base.ResourceIds;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils2;
import com.melrifen.base.util.ViewUtils;

public class TopBarHelper {

    /**
     * Read by both back click listeners, which skip all work when it is null.
     */
    Activity activity;
    private ActionBar actionBar;
    private LayoutInflater inflater;

    ViewGroup actionBarView;

    LinearLayout leftContainer;

    FrameLayout centerContainer;

    LinearLayout rightContainer;

    /**
     * Background of the custom view at construction; reset puts it back after
     * setTitleBackgroundColor has changed it.
     */
    private Drawable originalBackground;

    private ImageView leftIcon;

    /**
     * Default title view, or null while a custom center view is shown.
     */
    private TextView centerTitle;

    /**
     * Starts false, the same value reset passes to setFullScreen, so that first call never changes
     * the padding; the top padding is applied only on a switch from true back to false.
     */
    private boolean fullScreen;

    /**
     * 48 dp converted to pixels for the activity; used as the content view's top padding when not
     * full screen.
     */
    private int statusBarHeight;

    public TopBarHelper(Activity activity, ActionBar actionBar, LayoutInflater inflater) {
        this.activity = activity;
        this.actionBar = actionBar;
        this.inflater = inflater;

        // The custom view must already exist and contain the three container ids; otherwise the
        // casts or the later container calls fail.
        this.actionBarView = (ViewGroup) this.actionBar.getCustomView();
        this.originalBackground = actionBarView.getBackground();
        this.leftContainer = (LinearLayout) actionBarView.findViewById(ResourceIds.topbar_left);
        this.centerContainer = (FrameLayout) actionBarView.findViewById(ResourceIds.topbar_center);
        this.rightContainer = (LinearLayout) actionBarView.findViewById(ResourceIds.topbar_right);

        statusBarHeight = CommonUtils.dpToPx(activity, 48.0F);

        reset();
    }

    private void applyPaddingWhenLaidOut() {
        // The callback pads only once the bar has a nonzero width, because the container widths
        // are zero before layout.
        ViewUtils.addLayoutListener(actionBarView, new TopBarPaddingCallback(this));
    }

    /**
     * <pre>
     * 恢复到初始化的状态
     *
     * 1 标题栏样式恢复
     * 2 恢复左边按钮设置
     * 3 恢复中间标题
     * 4 清空右边按钮设置
     */
    public final void reset() {
        // Each reset registers a new padding callback, so the center padding is worked out again
        // after the next layout.
        applyPaddingWhenLaidOut();
        this.actionBarView.setBackgroundDrawable(originalBackground);

        // New default icon and title views are inflated on every reset and replace the ones the
        // fields held before.
        leftIcon = (ImageView) inflater.inflate(LayoutResources.topbar_default_left, null);
        // The container and the icon both get back-press listeners, so a tap on either goes back.
        leftContainer.setOnClickListener(new TopBarBackClickListener(this));
        leftIcon.setOnClickListener(new TopBarBackIconClickListener(this));
        leftContainer.addView(leftIcon);

        centerTitle = (TextView) inflater.inflate(LayoutResources.topbar_default_center, null);
        centerContainer.addView(centerTitle);

        // Clearing removes the icon added just above and anything set by setLeftView, then adds
        // the icon again, leaving it as the only left child.
        leftContainer.removeAllViews();
        leftContainer.addView(leftIcon);
        setLeftVisible(true);

        // Leaves the new title as the only center child and discards any content set by
        // setCenterView.
        centerContainer.removeAllViews();
        centerContainer.addView(centerTitle);

        // The right side has no default content, so anything set by setRightView is removed.
        rightContainer.removeAllViews();

        setFullScreen(false);
    }

    /**
     * 重置标题的内容
     */
    public void setTitle(int titleResId) {
        if (centerTitle != null) {
            centerTitle.setText(titleResId);
        }
    }

    /**
     * 设置中间覆盖的视图
     */
    public void setCenterView(View center) {
        // With centerTitle null, both setTitle overloads do nothing until reset installs a default
        // title again.
        this.centerTitle = null;
        this.centerContainer.removeAllViews();
        this.centerContainer.addView(center);
    }

    /**
     * 重置标题的内容
     */
    public void setTitle(CharSequence titleResId) {
        if (centerTitle != null) {
            centerTitle.setText(titleResId);
        }
    }

    /**
     * 设置 fullscreen
     */
    public void setFullScreen(boolean fullScreen) {
        // Only a real change touches the padding, so repeated calls with the same value do
        // nothing.
        if (this.fullScreen != fullScreen) {
            this.fullScreen = fullScreen;
            if (this.fullScreen) {
                // In full screen all padding is removed, so content starts at the top edge of the
                // content view.
                ViewUtils.getContentView(activity).setPadding(0, 0, 0, 0);
            } else {
                activity.getResources();
                int offset = statusBarHeight;
                LogUtils2.debug("test", "offset:" + offset + " size:" + statusBarHeight);
                // Outside full screen, content is pushed down by statusBarHeight pixels.
                ViewUtils.getContentView(activity).setPadding(0, offset, 0, 0);
            }
        }
    }

    /**
     * 隐藏actionBar
     */
    public void hideActionBar() {
        this.actionBar.hide();
    }

    /**
     * 设置标题栏右边视图
     */
    public void setRightView(View rightView) {
        // The given view becomes the only child on the right.
        rightContainer.removeAllViews();
        rightContainer.addView(rightView);
    }

    /**
     * 设置返回按钮是否显示
     */
    public void setLeftVisible(boolean leftVisible) {
        // GONE rather than INVISIBLE, so the hidden container takes no space in the bar.
        if (leftVisible) {
            leftContainer.setVisibility(View.VISIBLE);
        } else {
            leftContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题栏左边视图（替换返回按钮）
     */
    public void setLeftView(View leftView) {
        // The new view replaces the back icon, while the container keeps the back-press click
        // listener that reset set on it.
        leftContainer.removeAllViews();
        leftContainer.addView(leftView);
        setLeftVisible(true);
    }

    /**
     * This overrides the background only until the next reset restores the original drawable.
     */
    public void setTitleBackgroundColor(int color) {
        actionBarView.setBackgroundColor(color);
    }
}
