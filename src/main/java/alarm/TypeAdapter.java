/*
 * Row selection is tracked in selectedPosition and in the items' isChecked flags; setSelected
 * updates them and onBindViewHolder reads them. Taps pass a 1400 ms throttle in onClick and are
 * then reported to OnItemClickListener with the row position stored in the row's tag. Only event
 * types 0 to 6 and 10 to 12 are bound. The context comes from the first parent seen in
 * onCreateViewHolder.
 */
package alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.bean.EventTypeBean;

import java.util.List;

/**
 * Single-choice list of event types, labelled with the AlarmType title of each item's eventType.
 */
public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.EventTypeHolder> implements View.OnClickListener
{
    private long lastClickTime = 0;
    private OnItemClickListener itemClickListener;
    private Context context;
    private final List<EventTypeBean> items;
    /**
     * -1 means no selection. Any other value is the index last passed to setSelected.
     */
    private int selectedPosition = -1;
    public static final int[] labelResIds = {
            2131952507,
            2131954155,
            2131953846,
            2131954064,
            2131954024,
            2131954165,
            2131953838,
            7,
            8,
            9,
            2131954025,
            2131951935,
            2131952355,
    };

    public TypeAdapter(List<EventTypeBean> items) {
        this.items = items;
    }

    public void setSelected(int position) {
        // Passing -1 forgets the index and redraws all rows, but does not change any item's
        // isChecked flag.
        if (position == -1) {
            selectedPosition = -1;
            notifyDataSetChanged();
            return;
        }
        // The new row is checked before the old one is unchecked. For example, going from 1 to 4
        // checks 4, unchecks 1 and rebinds both. Choosing the current row again only redraws it.
        items.get(position).isChecked = true;
        notifyItemChanged(position);
        if (selectedPosition != -1 && selectedPosition != position) {
            items.get(selectedPosition).isChecked = false;
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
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
    public void onBindViewHolder(EventTypeHolder holder, int position) {
        EventTypeBean eventType = items.get(position);
        int index = eventType.eventType;
        // Only types 0 to 6 and 10 to 12 get a title, color, tag and click listener. For any other
        // type, this call leaves the row's views unchanged.
        if ((index > -1 && index < 7) || (index > 9 && index < 13)) {
            holder.nameView.setText(AlarmType.Companion.getTypeName(context, index));
            holder.nameView.setTextColor(eventType.isChecked ? -10632212 : -13224394);
            holder.container.setTag(position);
            holder.container.setOnClickListener(this);
        }
    }

    @Override
    public EventTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_event_selector, parent, false);
        return new EventTypeHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        // A tap less than 1400 ms after the last accepted one is dropped. If the clock reads no
        // later than lastClickTime, the tap goes through.
        if (lastClickTime < curTime && curTime - lastClickTime < 1400L) {
            return;
        }
        lastClickTime = curTime;
        if (itemClickListener == null) {
            return;
        }
        // The tag holds the position set in onBindViewHolder.
        int position = (int) v.getTag();
        itemClickListener.onItemClick(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected static class EventTypeHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ConstraintLayout container;


        public EventTypeHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(2131365319);
            container = itemView.findViewById(2131362542);
        }
    }
}
