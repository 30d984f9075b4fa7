/*
 * Shows a list of UIBean entries as dashboard rows, each with a title and an icon, and reports a
 * tapped row to one listener by its position. onCreateViewHolder keeps the context of the first
 * parent it sees and inflates the row layout. onBindViewHolder casts the holder and hands it to
 * bindItem, which needs that context to look up strings. Set the listener before rows are bound,
 * because bindItem attaches a click handler only when a listener is present.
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

public class DashboardMenuAdapter extends
        RecyclerView.Adapter {
    private final List items;
    private OnItemClickListener clickListener;
    /**
     * Taken from the first parent in onCreateViewHolder. bindItem needs it non-null, and it is
     * because a holder is always created before it is bound.
     */
    private Context context;

    public DashboardMenuAdapter(List list) {
        items = list;
    }

    private void dispatchItemClick(int i, View view) {
        clickListener.onItemClick(i);
    }

    public void bindItem(MenuViewHolder menuViewHolder, int i) {
        UIBean uIBean = (UIBean) items.get(i);
        // A null or empty title falls back to the string resource strId; any other title is shown
        // as it is.
        if (TextUtils.isEmpty(uIBean.title)) {
            menuViewHolder.titleView.setText(context.getString(uIBean.strId));
        } else {
            menuViewHolder.titleView.setText(uIBean.title);
        }
        menuViewHolder.iconView.setImageResource(uIBean.srcId);
        // Rows bound while no listener is set get no click handler from here.
        if (clickListener != null) {
            // The lambda keeps the position from bind time, so a tap reports that index until the
            // row is bound again.
            menuViewHolder.itemView.setOnClickListener(view ->
                    dispatchItemClick(i, view));
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (context == null) {
            context = viewGroup.getContext();
        }
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dashboard, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((MenuViewHolder) holder, position);
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        clickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void onItemClick(int i);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;

        public MenuViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            iconView = view.findViewById(R.id.icon);
        }
    }
}
