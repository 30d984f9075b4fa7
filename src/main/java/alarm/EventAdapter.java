/*
 * Shows a list of devices as selectable rows, each with the device name colored by the item's
 * isChecked flag and a badge shown only when eventNum is above zero. The selection lives in two
 * places, selectedPosition and the items' isChecked flags: setSelected keeps them in step, and
 * onBindViewHolder reads the flags. Row taps pass a time throttle in onClick and then go to the
 * OnItemClickListener with the position stored in the row's tag. The context comes from the first
 * parent seen in onCreateViewHolder and is reused after that.
 */
package alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.bean.DeviceEventInfo;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.DeviceEventHolder> implements View.OnClickListener
{
    /**
     * Time of the last tap that onClick let through, in milliseconds since the epoch. It starts at
     * 0, so the first tap always passes.
     */
    private long lastClickTime = 0;
    private OnItemClickListener itemClickListener;
    private Context context;
    private final List<DeviceEventInfo> items;
    /**
     * -1 means no row is selected. Any other value indexes into items and names the one row that
     * setSelected has checked.
     */
    private int selectedPosition = -1;

    public EventAdapter(List<DeviceEventInfo> items) {
        this.items = items;
    }

    public void setSelected(int position) {
        if (position == -1) {
            // Clearing unchecks every item and redraws all rows. It does not use the old index.
            for (DeviceEventInfo item : items) {
                item.isChecked = false;
            }
            selectedPosition = -1;
            notifyDataSetChanged();
            return;
        }
        // Choosing a new row unchecks the old one and redraws only those two rows. For example,
        // moving from 2 to 5 rebinds rows 2 and 5 and stores 5. Choosing the current row again
        // does nothing.
        if (position != selectedPosition) {
            if (selectedPosition != -1) {
                items.get(selectedPosition).isChecked = false;
                notifyItemChanged(selectedPosition);
            }
            items.get(position).isChecked = true;
            notifyItemChanged(position);
            selectedPosition = position;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(DeviceEventHolder holder, int position) {
        DeviceEventInfo deviceInfo = items.get(position);
        holder.nameView.setText(deviceInfo.deviceName);
        holder.nameView.setTextColor(deviceInfo.isChecked ? -10632212 : -13224394);
        holder.badgeView.setVisibility(deviceInfo.eventNum > 0 ? View.VISIBLE : View.GONE);
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
    }

    @Override
    public DeviceEventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_event_selector, parent, false);
        return new DeviceEventHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        // A tap less than 1400 ms after the last accepted tap is dropped. The lastClickTime <
        // curTime test lets a tap through when the clock reads no later than the stored time.
        if (lastClickTime < curTime && curTime - lastClickTime < 1400L) {
            return;
        }
        lastClickTime = curTime;
        if (itemClickListener == null) {
            return;
        }
        // The tag holds the position written in onBindViewHolder, so it is the row's position as
        // of its last bind.
        int position = (int) v.getTag();
        itemClickListener.onItemClick(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected static class DeviceEventHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ConstraintLayout container;
        ImageView badgeView;

        public DeviceEventHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(2131365319);
            container = itemView.findViewById(2131362542);
            badgeView = itemView.findViewById(2131363155);
        }
    }
}
