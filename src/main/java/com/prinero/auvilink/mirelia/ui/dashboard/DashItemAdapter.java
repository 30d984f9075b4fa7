/*
 * Turns a list of UIBean entries into dashboard rows. onCreateViewHolder inflates the row layout,
 * DashHolder finds the title and icon views once, and onBindViewHolder fills them from the bean at
 * that position. A click listener, if one is set, is attached to each row when it is bound and
 * reports only the position.
 */
package com.prinero.auvilink.mirelia.ui.dashboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.bean.UIBean;

import java.util.List;

public class DashItemAdapter extends RecyclerView.Adapter<DashItemAdapter.DashHolder> {
    /**
     * Raw list whose elements are cast to UIBean on bind; a non-UIBean element would throw
     * ClassCastException there.
     */
    private final List items;
    /**
     * Captured from the first parent seen in onCreateViewHolder; binding uses it to resolve string
     * ids, which works because RecyclerView creates a holder before binding it.
     */
    private Context context;
    private OnItemClickListener listener;

    public DashItemAdapter(List items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull DashHolder holder, int position) {
        UIBean bean = (UIBean) items.get(position);
        // A null or empty title falls back to the string resource in strId.
        if (TextUtils.isEmpty(bean.title)) {
            holder.title.setText(context.getString(bean.strId));
        } else {
            holder.title.setText(bean.title);
        }
        holder.icon.setImageResource(bean.srcId);
        // The listener is read when a row is bound, so rows bound before setOnClickListener get no
        // click handler until they are bound again.
        if (listener != null) {
            // The lambda keeps this bind's position and does not re-read it if items move without
            // a rebind.
            holder.itemView.setOnClickListener(v -> listener.onItemClick(position));
        }
    }

    @NonNull
    @Override
    public DashHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_dash, parent, false);

        return new DashHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class DashHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        public DashHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
