/*
 * Shows cloud file items in a RecyclerView. Each row's title comes from the item's name and time,
 * the selected row is coloured and a status icon is hidden or shown. All row views share one click
 * handler, which reads the row position from the view's tag and passes it, with an action code, to
 * the single registered listener. Selection is kept both in each item's selected flag and in
 * selectedPosition, and both setSelectedPosition and binding update them.
 */
package com.prinero.auvilink.mirelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.helper.AppHelper;
import com.prinero.auvilink.network.CloudFileListResponse;

import java.util.Iterator;
import java.util.List;

public class NewCloudFileAdapter extends RecyclerView.Adapter<NewCloudFileAdapter.CloudVideoHolder> implements View.OnClickListener {
    private Context context;
    private final List items;
    private OnItemActionListener listener;
    /**
     * Index of the selected row, or -1 for none; both setSelectedPosition and the binding of a
     * selected item write it.
     */
    private int selectedPosition = -1;

    /**
     * Time of the last accepted click, shared by every row and view, so the debounce in onClick
     * covers the whole adapter.
     */
    private long lastClickTime = 0;

    /**
     * When dateTime splits on spaces into exactly two parts, the second part is appended: "a b"
     * gives name + "──" + "b". A dateTime such as "a" or "a b c" gives the bare name.
     */
    private static String formatTitle(CloudFileListResponse.CloudFileItem item) {
        String[] result = item.dateTime.split(" ");
        if (result.length != 2) {
            return item.name;
        } else {
            return item.name + "──" + result[1];
        }
    }

    public NewCloudFileAdapter(final List items) {
        this.items = items;
    }

    @Override
    public CloudVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the first parent seen and is kept for later inflations.
        if (context == null) {
            context = parent.getContext();
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.item_cloud_video, parent, false);
        return new CloudVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CloudVideoHolder holder, int position) {
        CloudFileListResponse.CloudFileItem item = (CloudFileListResponse.CloudFileItem) items.get(position);
        holder.titleText.setText(formatTitle(item));
        if (item.selected) {
            holder.titleText.setTextColor(0xFF5DC3EC);
            // Records a bound selected row so that a later setSelectedPosition can clear it.
            selectedPosition = position;
        } else {
            holder.titleText.setTextColor(0xFF363636);
        }
        holder.statusIcon.setVisibility(item.hideStatus ? View.GONE : View.VISIBLE);

        // Each clickable view carries its row position as a tag; onClick reads the tag back as the
        // position it reports.
        holder.titleText.setTag(position);
        holder.titleText.setOnClickListener( this);

        holder.statusIcon.setTag(position);
        holder.statusIcon.setOnClickListener( this);

        holder.moreIcon.setTag(position);
        holder.moreIcon.setOnClickListener( this);

        if (AppHelper.instance.isFeatureEnabled()) {
            // The long press is wired only while the feature is enabled, and it reports action 3.
            holder.titleText.setOnLongClickListener((v) -> onItemLongClick(position, v));
        }
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    private boolean onItemLongClick(int pos, View itemView) {
        if (listener == null) {
            return false;
        }
        listener.onItemAction(pos, 3);
        return true;
    }

    /**
     * Moves the selection. The current position is a no-op. -1 clears every item's flag and
     * redraws the whole list. Any other index marks that item and redraws it, then unmarks and
     * redraws the old row if it still lies inside the list.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }

        if (position == -1) {
            if (items.size() > 0) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    ((CloudFileListResponse.CloudFileItem)iterator.next()).selected = false;
                }
            }
            selectedPosition = -1;
            notifyDataSetChanged();
            return;
        }
        CloudFileListResponse.CloudFileItem newItem = (CloudFileListResponse.CloudFileItem) items.get(position);
        newItem.selected = true;
        notifyItemChanged(position);
        if (selectedPosition != -1 && selectedPosition < items.size()) {
            CloudFileListResponse.CloudFileItem old = (CloudFileListResponse.CloudFileItem) items.get(selectedPosition);
            old.selected = false;
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A click less than 1400 ms after the last accepted one is dropped, on any row. The
        // timestamp is updated before the listener check, so a click with no listener still starts
        // the window.
        if (currentTime - lastClickTime < 1400) {
            return;
        }
        lastClickTime = currentTime;

        if (listener == null) {
            return;
        }

        int pos = (int) v.getTag();
        // Action codes are 0 for the title, 1 for the status icon and 2 for the more icon.
        if (v.getId() == R.id.tv_title) {
            listener.onItemAction(pos, 0);
        } else if (v.getId() == R.id.iv_icon) {
            listener.onItemAction(pos, 1);
        } else if (v.getId() == R.id.iv_more) {
            listener.onItemAction(pos, 2);
        }
    }

    protected static class CloudVideoHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView statusIcon;
        ImageView moreIcon;


        public CloudVideoHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            statusIcon = itemView.findViewById(R.id.iv_icon);
            moreIcon = itemView.findViewById(R.id.iv_more);
        }
    }

    public interface OnItemActionListener {
        void onItemAction(int position, int action);
    }
}
