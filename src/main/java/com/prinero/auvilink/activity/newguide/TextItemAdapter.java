/*
 * Shows a list of strings in a RecyclerView, one text row each, and reports the tapped string to
 * an OnItemClickListener. setItems replaces the whole list and redraws every row, and bindItem
 * sets each row's text and, when a listener is present, its click handler. The listener should be
 * set before rows are bound, since rows bound without one get no click handler.
 */
package com.prinero.auvilink.activity.newguide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;

import java.util.ArrayList;

public class TextItemAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter: setItems copies into it, so later changes to the caller's list do not
     * show until setItems is called again.
     */
    private ArrayList items = new ArrayList();
    private OnItemClickListener listener;



    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ConstraintLayout container;

        public ItemViewHolder(View view) {
            super(view);
            textView = view.findViewById(2131364574);
            container = view.findViewById(R.id.item);
        }
    }

    private void onItemClick(String item, View view) {
        listener.onSelect(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        String item = (String) items.get(position);
        holder.textView.setText(item);
        if (listener != null) {
            // The lambda captures the string rather than the position, so a tap reports the text
            // bound to that row.
            holder.container.setOnClickListener(v -> onItemClick(item, v));
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(2131558924, viewGroup, false);
        return new ItemViewHolder(view);
    }

    public void setItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
        // Refreshes every row, since any number of items may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onSelect(String item);
    }
}
