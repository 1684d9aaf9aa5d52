/*
 * Lists report reasons and shows which ones are selected. Each row's text comes from
 * ReportInfo.getContent and its selected look from isSelect, read at bind time, so a selection
 * change shows only after setReports or notifyDataSetChanged.
 */
package com.zalravex.app.business.livevideo.play.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalravex.app.R;
import com.zalravex.app.model.livevideo.ReportInfo;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonAdapter extends BaseAdapter {

    List<ReportInfo> reports;

    public ReportReasonAdapter(List<ReportInfo> reports) {
        // Kept by reference; setReports clears and refills this same list, so the caller's list
        // changes too, and null gives a count of 0.
        this.reports = reports;
    }

    public void setReports(List<ReportInfo> reports) {
        if (this.reports == null) {
            this.reports = new ArrayList<>();
        }
        this.reports.clear();
        if (reports != null && reports.size() > 0) {
            this.reports.addAll(reports);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reports == null ? 0 : reports.size();
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed: getItem returns null and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportReasonHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout root's layout parameters are not applied.
            convertView = View.inflate(parent.getContext(), R.layout.item_report_reason, null);
            holder = new ReportReasonHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReportReasonHolder) convertView.getTag();
        }

        ReportInfo reportInfo = reports.get(position);
        holder.descText.setText(reportInfo.getContent());
        // Both branches set the state, so a recycled row never keeps the previous row's selection.
        if (reportInfo.isSelect()) {
            holder.descText.setSelected(true);
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.descText.setSelected(false);
            holder.selectIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
