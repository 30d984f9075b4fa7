/*
 * Lists lock information entries in a RecyclerView, each shown as an icon and a title. The entry
 * list gets a single item in the constructor and nothing adds to it later, so getItemCount is
 * always one. Row taps report their current adapter position through an optional listener.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;

import java.util.ArrayList;
import java.util.List;

public class LockInformationAdapter extends RecyclerView.Adapter<LockInformationAdapter.ItemHolder> {

    private Context context;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private OnItemClickListener clickListener;
    /**
     * Final and private, filled only in the constructor; the adapter has no method that changes
     * it.
     */
    private final List items = new ArrayList();

    public LockInformationAdapter(Context context){
        this.context = context;
        // The drawable is loaded once here, so each bind reuses this same Drawable instance.
        items.add(new LockItem(context.getResources().getDrawable(2131232324), "电量信息"));

    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        holder.iconView.setImageDrawable(((LockItem)items.get(position)).icon);
        holder.titleView.setText(((LockItem)items.get(position)).title);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!= null){
                    // The position is read at click time instead of using the bound position, so
                    // the reported index follows any later move of the row.
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(context).inflate(2131558887, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to its adapter.
     */
    class LockItem {
        Drawable icon;
        String title;

        LockItem(Drawable icon, String title) {
            this.icon = icon;
            this.title = title;
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;

        ItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
        }


    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
