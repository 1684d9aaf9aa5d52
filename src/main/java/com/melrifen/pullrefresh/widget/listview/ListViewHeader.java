/*
 * Header view whose inner container height is set directly, so the pull gesture can reveal it
 * pixel by pixel. setState swaps the hint text to match the refresh stage. setLastUpdated shows a
 * formatted time once a date is known.
 */
package com.melrifen.pullrefresh.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.pullrefresh.IdRes;
import com.melrifen.pullrefresh.LayoutRes;
import com.melrifen.pullrefresh.StringRes;
import com.melrifen.pullrefresh.widget.RefreshTimeHelper;

import java.util.Date;

/**
 * Header of ListViewExt whose visible height follows the pull. States: 0 normal, 1 ready, 2
 * refreshing.
 */
public class ListViewHeader extends LinearLayout {
	private final LinearLayout container;
	private final TextView hintText;
	private final TextView updateText;
	private String updateTimeKey;

	public ListViewHeader(Context context) {
		super(context);
		container = (LinearLayout) LayoutInflater.from(context).inflate(LayoutRes.layout_xlistview_header, null);
		// The container starts at height 0, so the header is hidden until setVisiableHeight grows
		// it.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		hintText = (TextView) container.findViewById(IdRes.pull_to_refresh_text);
		updateText = (TextView) container.findViewById(IdRes.header_update);
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// Negative heights are clamped, for example -30 becomes 0, so the header cannot collapse
		// past hidden.
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the height set in the layout params, not the measured height, so it reflects the
		// last setVisiableHeight value at once.
		return container.getLayoutParams().height;
	}

	public void setState(int state) {
		// hintText is null when the inflated layout lacks that id; state changes are then ignored.
		if (hintText == null) {
			return;
		}
		if (state == 1) {
			hintText.setText(StringRes.pull_to_refresh_header_hint_ready);
		} else if (state == 2) {
			hintText.setText(StringRes.pull_to_refresh_header_hint_loading);
		} else {
			// Any value other than 1 or 2, including 0, shows the normal hint.
			hintText.setText(StringRes.pull_to_refresh_header_hint_normal);
		}
	}

	/**
	 * Only stored here.
	 */
	public void setUpdateTimeKey(String key) {
		this.updateTimeKey = key;
	}

	public void setLastUpdated(Date date) {
		// A null date or a missing text view leaves the update line as it was.
		if (updateText != null && date != null) {
			updateText.setText(RefreshTimeHelper.formatUpdateTime(getContext(), date));
			updateText.setVisibility(View.VISIBLE);
		}
	}
}
