/*
 * Displays a list of FunctionBean entries as icon-and-label cells and reports a tapped cell's
 * functionId to the listener set through setOnClickListener. update swaps in a new list and
 * redraws every row.
 */
package com.prinero.auvilink.mirelia.ui.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.bean.FunctionBean;

import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionHolder>{

    List<FunctionBean> items;
    Context context;
    private FunctionClickListener clickListener;

    public FunctionAdapter(List<FunctionBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public FunctionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first parent's context is cached and used both for inflating and for resolving
        // labels in onBindViewHolder.
        if (null == context) {
            context = parent.getContext();
        }
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_function, parent, false);
        FunctionHolder holder = new FunctionHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionHolder holder, int position) {
        FunctionBean functionBean = items.get(position);
        holder.icon.setImageResource(functionBean.resId);
        // The icon's selected state follows isChecked, so a state-based drawable can mark the
        // checked function.
        holder.icon.setSelected(functionBean.isChecked);
        holder.label.setText(context.getText(functionBean.stringId));

        // The listener is read at bind time, so rows bound before setOnClickListener get it only
        // when they are rebound.
        if (null != clickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bean's functionId rather than the adapter position.
                    clickListener.onFunctionSelected(functionBean.functionId);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnClickListener(FunctionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void update(List<FunctionBean> items) {
        this.items = items;
        // The new list reference is kept as given, and every row is rebound because no finer
        // change notice is sent.
        notifyDataSetChanged();
    }

    interface FunctionClickListener {
        void onFunctionSelected(int functionId);
    }

    public static class FunctionHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public FunctionHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_function_icon);
            label = itemView.findViewById(R.id.tv_function_label);
        }
    }
}
