/*
 * Binds a list of FlowPriceBean.Item objects to rows that show each item's flow and price text.
 * The list is used by reference, and each row's holder keeps a reference to the item it last
 * showed.
 */
package com.prinero.auvilink.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;

import com.prinero.auvilink.bean.FlowPriceBean;

import java.util.List;

public class FlowPriceAdapter extends RecyclerView.Adapter<FlowPriceAdapter.ViewHolder> {

    /**
     * Elements must be FlowPriceBean.Item; any other type fails the cast in onBindViewHolder.
     */
    private final List items;

    public FlowPriceAdapter(List items) {
        this.items = items;
    }

    @Override
    public FlowPriceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_item, parent, false);
        return new FlowPriceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FlowPriceAdapter.ViewHolder holder, int position) {
        // The holder keeps the bound item so code holding the ViewHolder can reach it.
        holder.item =((FlowPriceBean.Item)items.get(position));
        holder.flowView.setText(((FlowPriceBean.Item) items.get(position)).flow);
        holder.priceView.setText(((FlowPriceBean.Item) items.get(position)).price);
    }



    @Override
    public int getItemCount() {
        // There is no null check, so a null list passed to the constructor throws here.
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView priceView;
        public final TextView flowView;
        public FlowPriceBean.Item item;

        public ViewHolder(View view) {
            super(view);
            flowView = ((TextView) view.findViewById(R.id.flow));
            priceView = ((TextView) view.findViewById(R.id.price));
        }

        @Override
        public String toString() {
            // Adds the price text to the default description, which helps when holders are logged.
            return super.toString() + " '" + priceView.getText() + "'";
        }
    }
}
