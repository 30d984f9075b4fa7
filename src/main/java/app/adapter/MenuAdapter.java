/*
 * Shows a fixed menu in a RecyclerView, filled in the constructor with a single entry made of an
 * icon and a title. Each bound row gets a click handler that passes the row's current adapter
 * position to the listener. The listener is read at tap time, so it can be set after rows are
 * bound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Filled only in the constructor; nothing here adds or removes entries later.
     */
    private final List<MenuItem2> items = new ArrayList<>();
    private OnItemClickListener listener;

    public MenuAdapter(Context context){
        this.context = context;
        items.add(new MenuItem2(context.getResources().getDrawable(2131232241), "电量信息"));
    }

    public void bindItem(MenuViewHolder holder, int position) {
        holder.iconView.setImageDrawable(items.get(position).icon);
        holder.titleView.setText(items.get(position).title);
        // A new click handler replaces the old one on every bind, so a recycled row does not keep
        // a handler for its earlier position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time instead of using the bound one, so it stays
                    // right if rows move; it can be RecyclerView.NO_POSITION while a layout is
                    // pending.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MenuAdapter.MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131558911, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder returns a MenuViewHolder for every view type, so this cast always
        // holds.
        bindItem((MenuViewHolder) holder, position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        MenuViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.bird_menu_icon);
            titleView = itemView.findViewById(R.id.bird_menu_title);
        }
    }

    /**
     * Plain pair of icon and title for one menu row.
     */
    class MenuItem2 {
        MenuItem2(Drawable icon, String title) {
            this.icon = icon;
            this.title = title;
        }
        Drawable icon;
        String title;
    }
}
