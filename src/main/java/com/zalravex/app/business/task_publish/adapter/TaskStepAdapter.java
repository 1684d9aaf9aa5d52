/*
 * Shows the task's steps, each row with a 1-based number, a formatted step name, the step title
 * and a grid of the step's images. editable decides whether each row's edit button is visible.
 * Edits go through StepEditClickListener to the TaskStepActionListener, and image taps go through
 * StepImageClickListener, which opens a viewer using this adapter's context.
 */
package com.zalravex.app.business.task_publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.business.task_detail.adapter.StepImageAdapter;
import com.zalravex.app.model.task_detail.TaskStepsItem;

import java.util.ArrayList;

public class TaskStepAdapter extends BaseAdapter {

    Context context;
    private final LayoutInflater inflater;
    private ArrayList<TaskStepsItem> steps;
    private final DisplayImageOptions displayOptions;
    private boolean editable = false;
    private StepImageAdapter imageAdapter;
    TaskStepActionListener listener;

    public TaskStepAdapter(Context context, ArrayList<TaskStepsItem> steps, TaskStepActionListener listener, boolean editable) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.steps = steps;
        this.editable = editable;
        this.listener = listener;
        displayOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_img_default);
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return steps != null ? steps.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return steps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built on every call but kept only for a newly inflated row; a recycled row
        // uses the one in its tag.
        TaskStepHolder holder = new TaskStepHolder(this);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_step, null, false);
            holder.numberView = convertView.findViewById(R.id.tv_step_num);
            holder.editButton = convertView.findViewById(R.id.btn_edit);
            holder.nameView = convertView.findViewById(R.id.tv_step_name);
            holder.contentView = convertView.findViewById(R.id.tv_step_content);
            holder.imageGrid = convertView.findViewById(R.id.gv_image);
            convertView.setTag(holder);
        } else {
            holder = (TaskStepHolder) convertView.getTag();
        }
        TaskStepsItem step = steps.get(position);
        // Both branches set visibility because a recycled row keeps the state from its previous
        // bind.
        if (editable) {
            holder.editButton.setVisibility(View.VISIBLE);
        } else {
            holder.editButton.setVisibility(View.GONE);
        }
        holder.contentView.setText(step.getTitle());
        // Concatenating with an empty string turns the number into text, so position 0 shows "1".
        holder.numberView.setText("" + (position + 1));
        // The name comes from the task_add_time_tip15 format with position + 1 passed through
        // CommonUtils.numberToChinese, so position 2 formats the number 3.
        holder.nameView.setText(String.format(context.getString(R.string.task_add_time_tip15),
                CommonUtils.numberToChinese(position + 1)));
        // A new image adapter is built on each bind; the field keeps only the one built last.
        imageAdapter = new StepImageAdapter(context, step.getImages());
        holder.imageGrid.setAdapter(imageAdapter);
        holder.imageGrid.setOnItemClickListener(new StepImageClickListener(this, step));
        // Both listeners are rebuilt on every bind so they capture this row's current step and
        // position, not those of a recycled row.
        holder.editButton.setOnClickListener(new StepEditClickListener(this, step, position));
        return convertView;
    }
}
