/*
 * Keeps one bubble view per slot in views, and DanmuHandler slides each slot's view across the
 * screen when that slot's message arrives. addInfo inflates a bubble for a ReceiveInfo, picks a
 * row, adds it as a child and stores it at the given slot. onLayout parks children just outside
 * the edge that the current direction starts from. DanmuAnimatorListener swaps in a fresh bubble
 * after each pass.
 */
package com.zalravex.app.common.view.danmu;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.model.red_war.ReceiveInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DanmuView extends RelativeLayout {
    private Context context;
    private DisplayImageOptions options;
    private boolean started = false;
    private int maxRows = 5;
    private int rowCount = 2;
    /**
     * Full display width in pixels, read once at construction. It is used for the start position
     * and travel distance instead of this view's own width.
     */
    int screenWidth;
    int[] durations = {4000,6000};

    /**
     * Milliseconds between the end of a slot's animation and that slot's next run.
     */
    int delay = 100;
    Random random;

    /**
     * Indexed by slot, and the slot number is also the Message.what value for that slot.
     */
    List<View> views;
    private List<ReceiveInfo> danmuInfos;
    ArrayList<ReceiveInfo> receiveInfos;
    private int density;
    private int[] rowMargins = {140,160};
    int lastRow = 0;

    public void setDirection(DanmuDirection direction) {
        this.direction = direction;
    }

    DanmuDirection direction = DanmuDirection.FROM_RIGHT_TO_LEFT;
    Handler handler = new DanmuHandler(this);
    boolean enabled = true;

    public DanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOptions();
        initData();
    }

    private void initOptions(){
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(context, 2, Color.WHITE))
                .build();
    }

    private void initData() {
        screenWidth = getScreenWidth();
        views = new ArrayList<>();
        random = new Random();
        danmuInfos = new ArrayList<>();
        removeAllViews();
    }

    private void updateRowMargins(){
        // A density of 400 or more keeps the 140/160 margins; any lower value uses 50/50.
        if(density >= 400){
            rowMargins = new int[]{140,160};
        }else{
            rowMargins = new int[]{50,50};
        }
    }

    private int getScreenWidth() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public void addInfo(int index, ReceiveInfo info, boolean isChanged) {
        if(danmuInfos == null) {
            danmuInfos = new ArrayList<>();
        }
        // Every added info is kept here, so this list grows with each refill.
        danmuInfos.add(info);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_danmu,null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);

        ImageLoaderHelper.getImageLoader(context).displayImage(info.getAvatar(),ivHead,options);

        SpannableString sp = new SpannableString(SocietyApplication.getAppContext().getString(R.string.red_war_tip1, info.getUserName()));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(SocietyApplication.getAppContext().getResources().getColor(R.color.col_ffc900));
        // Colors all but the last 7 characters, so a 30-character text is colored from 0 to 23.
        sp.setSpan(colorSpan,0,sp.length()-7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(sp);

        LayoutParams l = new LayoutParams(LayoutParams.WRAP_CONTENT, CommonUtils.dpToPxSafe(context, 26.0F));

        // With two rows and lastRow starting at 0, rows alternate 0 and 1. Row 0 has topMargin 0,
        // and row 1 has 140 or 160, or 50 at lower density.
        int row = random.nextInt(100) % rowCount;
        while (row == lastRow){
            row =  random.nextInt(100) % rowCount;
        }
        int rowP = random.nextInt(100) % rowCount;
        l.topMargin = rowMargins[rowP] * row;
        lastRow = row;
        view.setLayoutParams(l);

        addView(view);
        // set replaces the slot and needs index below the list size. add shifts later slots up and
        // needs index no more than the size. Otherwise an IndexOutOfBoundsException is thrown.
        if (isChanged){
            views.set(index,view);
        }else {
            views.add(index, view);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            // Only children without a positive left margin are moved. They are placed fully
            // off-screen so the handler's translation carries them across.
            if (lp.leftMargin <= 0) {
                int l, r, t, b;
                if (direction == DanmuDirection.FORM_LEFT_TO_RIGHT) {
                    // Left-to-right starts with the view's right edge at 0, so the whole view is
                    // left of the screen.
                    l = -view.getMeasuredWidth();
                    r = 0;
                    t = lp.topMargin;
                    b = t + view.getMeasuredHeight();
                    view.layout(l, t, 0, b);
                } else {
                    // Right-to-left starts with the view's left edge at screenWidth.
                    l = screenWidth;
                    r = l + view.getMeasuredWidth();
                    t = lp.topMargin;
                    b = t + view.getMeasuredHeight();
                    view.layout(l, t, r, b);
                }
            }
        }
    }

    public void setDensity(int density) {
        // addInfo reads the margins when it builds each bubble, so a change here affects only
        // bubbles added afterwards.
        this.density = density;
        updateRowMargins();

    }
}
