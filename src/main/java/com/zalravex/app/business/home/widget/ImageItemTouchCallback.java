/*
 * Drives drag-to-reorder for a grid of material images through ItemTouchHelper. Every accepted
 * move swaps the same two positions in both the display list and the origin list, and tells the
 * adapter. When the drag ends, the adapter is rebound and the listener receives the reordered
 * origin list if anything moved. Swiping is disabled, and long press does not start a drag, so
 * drags begin only when other code calls startDrag on the ItemTouchHelper.
 */
package com.zalravex.app.business.home.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * Drag to reorder the material images; the add tile (path with "drawable://") is never a drop
 * target. Both lists are reordered together.
 */
public class ImageItemTouchCallback extends ItemTouchHelper.Callback {

    public interface OnImageSwapListener {
        void onSwapSuccess(List<String> datas);

        void onDragStateChanged(boolean isActive);

        void onClearView(boolean isDragFinished);
    }

    private final RecyclerView.Adapter adapter;
    private final List<String> displayImages;
    private final List<String> originImages;
    private OnImageSwapListener listener;
    /**
     * Set by any accepted move during one drag and cleared in clearView, so each drag reports its
     * own outcome.
     */
    private boolean moved;

    public ImageItemTouchCallback(RecyclerView.Adapter adapter, List<String> displayImages, List<String> originImages) {
        this.adapter = adapter;
        this.displayImages = displayImages;
        this.originImages = originImages;
    }

    public void setOnImageSwapListener(OnImageSwapListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // All four directions are allowed for dragging, and 0 disables swiping.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || to >= originImages.size() || originImages.get(to).contains("drawable://")) {
            return false;
        }
        Collections.swap(displayImages, from, to);
        // Both lists are swapped at the same indices so that they stay parallel.
        Collections.swap(originImages, from, to);
        adapter.notifyItemMoved(from, to);
        moved = true;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (listener != null) {
            listener.onDragStateChanged(actionState == ItemTouchHelper.ACTION_STATE_DRAG);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A full rebind after the drop refreshes every item following the step-by-step moves.
        adapter.notifyDataSetChanged();
        if (listener != null) {
            if (moved) {
                // The listener receives the live originImages list, not a copy.
                listener.onSwapSuccess(originImages);
            }
            listener.onClearView(moved);
        }
        moved = false;
    }
}
