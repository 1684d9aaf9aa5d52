/*
 * A ListView that measures itself to the full height of all its rows rather than to a bounded
 * viewport height. Only measurement is changed; the constructors pass straight through.
 */
package com.zalravex.app.business.my_wallet.financial_detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ChildListView extends ListView{

    public ChildListView(Context context) {
        super(context);
    }

    public ChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildListView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measures all rows so the list can be shown in full inside a scrolling parent
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 536870911 equals Integer.MAX_VALUE >> 2 and fits in a MeasureSpec's size bits. With
        // AT_MOST this is an effectively unbounded height, so ListView sums every row instead of
        // stopping at the parent's height. The incoming height spec is ignored.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
