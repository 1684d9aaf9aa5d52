/*
 * Wheel adapter that shows a list of strings in the item_birth_year row layout, passing the
 * starting index and the selected and normal text sizes on to AbstractWheelTextAdapter; item text
 * is the list entry at an index and the count is the list size.
 */
package com.zalravex.app.business.livevideo.apply.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.R;
import com.zalravex.app.common.view.wheel_view.adapter.AbstractWheelTextAdapter;

import java.util.List;

class WheelTextAdapter extends AbstractWheelTextAdapter {
    final TimePickerPopup popup;
    List<String> items;


    protected WheelTextAdapter(TimePickerPopup popup, Context context, List items, int currentItem, int maxsize, int minsize) {
        super(context, R.layout.item_birth_year, R.id.tempValue,
                currentItem, maxsize, minsize);
        this.popup = popup;

        this.items = items;
    }

    public View getItemView(int index, View cachedView, ViewGroup parent) {
        return super.getItemView(index, cachedView, parent);
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException; a null entry becomes the text
     * "null" through StringBuilder.
     */
    protected CharSequence getItemText(int index) {
        return (new StringBuilder()).append("")
                .append(items.get(index)).toString();
    }

    public int getItemsCount() {
        return items.size();
    }
}
