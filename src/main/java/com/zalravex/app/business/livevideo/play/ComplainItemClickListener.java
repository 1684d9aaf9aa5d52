package com.zalravex.app.business.livevideo.play;

import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.model.livevideo.ReportInfo;

/**
 * Complain on item click listener
 */
class ComplainItemClickListener implements AdapterView.OnItemClickListener {
    final LiveComplainActivity activity;

    ComplainItemClickListener(LiveComplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without data or an adapter, the click is ignored.
        if (activity.reports == null || activity.reasonAdapter == null) {
            return;
        }
        ReportInfo info = activity.reports.get(position);
        // Clicking the selected reason deselects it and clears reason. Any other click makes that
        // item the only selection.
        if (info.isSelect()) {
            info.setSelect(false);
            activity.reasonAdapter.setReports(activity.reports);
            activity.reason = "";
            activity.updateCommitState();
        } else {
            int size = activity.reports.size();
            // Clearing every item first keeps at most one reason selected.
            for (int i = 0; i < size; i++) {
                activity.reports.get(i).setSelect(false);
            }
            info.setSelect(true);
            activity.reasonAdapter.setReports(activity.reports);
            activity.reason = info.getId();
            activity.updateCommitState();
        }
    }
}
