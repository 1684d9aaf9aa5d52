/*
 * Hosts a content ListView with a letter column on its right edge and a centered popup that shows
 * the chosen letter. It works only when inflated from XML. init reads content_layout, whose layout
 * must hold a ListView with id lv_letter_content_id, and the optional letter_str JSON. Each size
 * change rebuilds the LetterListAdapter from the new height minus the paddings. Touches and clicks
 * both go through selectLetter, which shows the popup, scrolls the content list to the letter's
 * position and restarts a 500 ms timer that PositionHideHandler uses to hide the popup.
 */
package com.melrifen.base.widget.letterlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.LayoutResources;
import com.melrifen.base.ResourceIds;
import com.melrifen.base.StyleableResources;
import com.melrifen.base.util.CommonUtils;

public class LetterListView extends FrameLayout implements View.OnClickListener {
//---------------------------Configuration-----------------------------//
    private final int defaultOffset = 0;

    private final int letterWidthDp = 30;       // 字母列表宽度(dp)

    private int topPadding = 10;                // 字母列表顶部留白, 初始化时由dp转换为px

    private int bottomPadding = 10;             // 字母列表底部留白, 初始化时由dp转换为px

    private int viewHeight = 0;                 // 整个view的高度, 在onSizeChanged中更新

    int letterTextSize = 12;               // 字母文字大小(sp), 可配置

    private String letterStr;             // xml属性letter_str的值(JSON格式)

//--------------------------End Configuration--------------------------//

    private ListView contentListView;       // 用于显示内容的listView

    View letterView;

    ListView letterListView;

    private TextView positionView;

    public LetterListView(Context context) {
        super(context);
        init(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The paddings hold dp values until here; from now on they are pixels and are subtracted
        // from the height given to the letter adapter.
        topPadding = CommonUtils.dpToPxSafe(context, topPadding);
        bottomPadding = CommonUtils.dpToPxSafe(context, bottomPadding);
        if (attrs == null) {
            throw new RuntimeException("LetterListView can only use in a xml, not in code");
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.LetterListView);
            // The -1 default sends a missing content_layout attribute into the exception branch
            // below.
            int resId = a.getResourceId(StyleableResources.LetterListView_content_layout, -1);
            letterStr = a.getString(StyleableResources.LetterListView_letter_str);
            a.recycle();
            if (resId > 0) {
                FrameLayout frameLayout = new FrameLayout(context);

                LayoutInflater inflater = LayoutInflater.from(getContext());
                View contentView = inflater.inflate(resId, null, false);
                contentListView = (ListView) contentView.findViewById(ResourceIds.lv_letter_content_id);

                FrameLayout.LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);

                letterView = inflater.inflate(LayoutResources.letter_list_letter, null, false);
                letterListView = (ListView) letterView.findViewById(ResourceIds.lv_letter_lib);
                // The field initializer sets touchListener, and Java runs it after super() and
                // before this method, so it is not null here.
                letterView.setOnTouchListener(touchListener);

                FrameLayout.LayoutParams letterParams = new LayoutParams(CommonUtils.dpToPx(letterWidthDp),
                        LayoutParams.MATCH_PARENT);
                letterParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

                LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                // The wrapper frame stacks the content and the letter column, while positionView
                // is added to this view directly so it lies over both.
                addView(frameLayout, frameParams);
                frameLayout.addView(contentView, contentParams);
                frameLayout.addView(letterView, letterParams);

                positionView = (TextView) inflater.inflate(LayoutResources.letter_list_position, null, false);
                FrameLayout.LayoutParams positionParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                addView(positionView, positionParams);
                positionView.setVisibility(INVISIBLE);

                hideHandler = new PositionHideHandler(this);
            } else {
                throw new RuntimeException("LetterListView must set the content listView");
            }
        }
    }

    private View.OnTouchListener touchListener = new LetterTouchListener(this);

    Handler hideHandler;

    /**
     * Runs when the delayed hide message arrives and turns off both effects that showPosition and
     * the touch listener turn on.
     */
    void hidePosition(Message msg) {
        positionView.setVisibility(INVISIBLE);
        letterView.setBackgroundResource(android.R.color.transparent);
    }

    void selectLetter(int position) {
        if (position >= 0) {
            // The position comes from a letter row, so the item is a Character taken from the
            // adapter's letter array.
            Object object = this.letterAdapter.getItem(position);
            Character text = (Character) object;
            String letter = String.valueOf(text);
            String showStr = letterAdapter.getLetterText(letter);
            showPosition(showStr);

            if (letterIndexAdapter != null) {
                int selectionPosition = letterIndexAdapter.getPositionForLetter((Character) object);
                // A letter the index adapter cannot place gives -1 and leaves the content list
                // where it is.
                if (selectionPosition >= 0) {
                    contentListView.setSelection(selectionPosition);
                }
            }
        }
    }

    private void showPosition(String text) {
        if (positionView.getVisibility() != View.VISIBLE) {
            positionView.setVisibility(VISIBLE);
            letterView.setBackgroundColor(Color.parseColor("#80ebeced"));
        }
        positionView.setText(text);

        // Removing the pending message first keeps the popup visible until 500 ms after the last
        // call, however many calls come in a row.
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 500);
    }

    LetterListAdapter letterAdapter;

    /**
     * Needs letterListView from init; onSizeChanged and notifyDataChanged call it, and the new
     * instance also picks up the current index adapter for filtering.
     */
    public void initLetterAdapter() {
        letterAdapter = new LetterListAdapter(this, viewHeight - topPadding - bottomPadding, letterStr);
        letterListView.setAdapter(letterAdapter);
    }

    /**
     * Redraws the list and its letter column after the index adapter's data changed.
     */
    public void notifyDataChanged() {
        if (letterIndexAdapter != null) {
            letterIndexAdapter.notifyDataSetChanged();
        }
        initLetterAdapter();
    }

    public LetterListAdapter getLetterAdapter() {
        return letterAdapter;
    }

    public int getLetterTextSize() {
        return letterTextSize;
    }

    LetterIndexAdapter letterIndexAdapter;

    public ListView getListView() {
        return contentListView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only letter TextViews are registered with this listener, and their tag is the row
        // position set in LetterListAdapter.getView.
        if (viewId == ResourceIds.tv_letter) {
            Object object = v.getTag();
            if (object instanceof Integer) {
                Integer position = (Integer) object;
                if (position != null) {
                    selectLetter(position);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The letter height is derived from this value; before the first size change it is 0.
        viewHeight = h;
        initLetterAdapter();
    }

    /**
     * A null adapter is ignored. The letter column is not rebuilt here, so hasSections filtering
     * uses this adapter only after the next size change or notifyDataChanged.
     */
    public void setAdapter(LetterIndexAdapter adapter) {
        if (adapter != null) {
            letterIndexAdapter = adapter;
            contentListView.setAdapter(letterIndexAdapter);
        }
    }

    public void setLetterTextSize(int letterTextSize) {
        this.letterTextSize = letterTextSize;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        contentListView.setOnItemClickListener(listener);
    }
}
