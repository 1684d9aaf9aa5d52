/*
 * Lists the task's steps, each row showing its 1-based number, a heading filled with that number
 * in Chinese numerals, the step title and a nested grid of the step's images. Rows are recycled
 * through a TaskStepHolder kept as the view tag. Every bind creates a fresh StepImageAdapter and
 * StepItemClickListener for the row's step, so a recycled row never keeps the images or click
 * target of the step it showed before. The context field is package-visible because the click
 * listener starts the viewer from it.
 */
package com.zalravex.app.business.task_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollGridView;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.task_detail.TaskStepsItem;

import java.util.ArrayList;

public class TaskStepAdapter extends BaseAdapter {

    Context context;
    private final LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports no rows.
     */
    private ArrayList<TaskStepsItem> steps;
    private final DisplayImageOptions options;
    private StepImageAdapter imageAdapter;

    public TaskStepAdapter(Context context, ArrayList<TaskStepsItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.steps = items;
        this.options = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_img_default);
    }

    public int getCount() {
        return steps == null ? 0 : steps.size();
    }

    public Object getItem(int position) {
        return steps.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TaskStepHolder holder = new TaskStepHolder(this);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_step, null, false);
            holder.stepNumView = (TextView) convertView.findViewById(R.id.tv_step_num);
            holder.editButton = (Button) convertView.findViewById(R.id.btn_edit);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_step_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_step_content);
            holder.imageGrid = (NoScrollGridView) convertView.findViewById(R.id.gv_image);
            convertView.setTag(holder);
        } else {
            holder = (TaskStepHolder) convertView.getTag();
        }

        TaskStepsItem item = steps.get(position);
        // The edit button is hidden on every bind in this adapter.
        holder.editButton.setVisibility(View.GONE);
        // The step's title goes into the content view; the name view holds the numbered heading
        // set below.
        holder.contentView.setText(item.getTitle());
        holder.stepNumView.setText((position + 1) + "");
        // The format resource's placeholder receives CommonUtils.numberToChinese(position + 1), so
        // the third row (position 2) passes 3.
        holder.nameView.setText(String.format(context.getString(R.string.task_add_time_tip15), CommonUtils.numberToChinese(position + 1)));
        // This field only refers to the adapter of the most recently bound row; each row's grid
        // keeps its own instance.
        imageAdapter = new StepImageAdapter(context, item.getImages());
        holder.imageGrid.setAdapter(imageAdapter);
        holder.imageGrid.setOnItemClickListener(new StepItemClickListener(this, item));
        return convertView;
    }
}
