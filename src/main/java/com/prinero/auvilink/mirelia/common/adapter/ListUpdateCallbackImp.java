/*
 * Turns list-diff update callbacks into RecyclerView adapter notifications, passing item ranges
 * through unchanged.
 */
package com.prinero.auvilink.mirelia.common.adapter;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

public class ListUpdateCallbackImp implements ListUpdateCallback {

    private final RecyclerView.Adapter adapter;

    public ListUpdateCallbackImp(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
        if (adapter instanceof BaseDiffAdapter) {
            if (((BaseDiffAdapter) adapter).getRecyclerView() != null) {
                // An insertion at index 0 scrolls to the top so new leading rows come into view,
                // but only for a BaseDiffAdapter that has a RecyclerView.
                if (position == 0) ((BaseDiffAdapter) adapter).getRecyclerView().getLayoutManager().scrollToPosition(0);
            }
        }
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // A move is reported as a full data refresh rather than as a single moved item.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position, count, payload);
    }
}
