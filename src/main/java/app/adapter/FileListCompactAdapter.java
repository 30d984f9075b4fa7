/*
 * Fills a ListView with recorded clips using a more compact row layout, showing each clip's start
 * date, a zero-padded start-to-end time range and a type label. Unlike the fuller list adapter,
 * this one has no way to change selection. The highlight follows whatever selected flags the items
 * already carry, including flags set elsewhere on the same shared objects. ALL and AOV clips share
 * one label here. setItems copies the new list in and redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinero.auvilink.R;
import com.prinero.auvilink.network.ReplaySearchManager;

import java.util.ArrayList;
import java.util.List;

public class FileListCompactAdapter extends BaseAdapter {

    private Context context;
    private List<ReplaySearchManager.RecordItem> items = new ArrayList<>();

    private boolean showLabel = true;

    int selectedIndex = -198;

    public FileListCompactAdapter(Context context, List<ReplaySearchManager.RecordItem> list) {
        this.context = context;
        items.clear();
        items.addAll(list);
    }

    public void setItems(List<ReplaySearchManager.RecordItem> list) {
        items.clear();
        // Copies references only, so the selected flags read in getView are those of the caller's
        // objects.
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ReplaySearchManager.RecordItem getItem(int position) {
        // Positions at or past the end give null, and getView then returns no row for them.
        if(position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompactViewHolder holder;
        // A new row looks up its child views once and stores them in its tag; a recycled row
        // reuses them.
        if(convertView == null) {
            holder = new CompactViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131558885, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.timeView = (TextView)convertView.findViewById(R.id.time);
            holder.labelView = (TextView) convertView.findViewById(R.id.entrance);

            convertView.setTag(holder);
        } else {
            holder = (CompactViewHolder) convertView.getTag();
        }

        ReplaySearchManager.RecordItem item = getItem(position);
        if(item == null) {
            return null;
        }
        int year = item.start.year;
        // Fields below 10 get a leading zero, so month 7 shows as 07 and a time of 9:3:0 as
        // 09:03:00.
        String month = item.start.month < 10 ? "0" + item.start.month : "" + item.start.month;
        String day = item.start.day < 10 ? "0" + item.start.day : "" + item.start.day;

        String hour = item.start.hour < 10 ? "0" + item.start.hour : "" + item.start.hour;
        String minute = item.start.minute < 10 ? "0" + item.start.minute : "" + item.start.minute;
        String second = item.start.second < 10 ? "0" + item.start.second : "" + item.start.second;

        String endHour = item.end.hour < 10 ? "0" + item.end.hour : "" + item.end.hour;
        String endMinute = item.end.minute < 10 ? "0" + item.end.minute : "" + item.end.minute;
        String endSecond = item.end.second < 10 ? "0" + item.end.second : "" + item.end.second;

        // The date comes from the start only; the end adds just its time of day.
        String ymd = year + "-" + month + "-" + day;
        String startTime = hour + ":" + minute + ":" + second;
        String endTime = endHour + ":" + endMinute + ":" + endSecond;

        String time = startTime+"──"+endTime;
        holder.dateView.setText(ymd);
        holder.timeView.setText(time);

        // Selection comes only from the item's flag, since nothing in this adapter sets it.
        if(item.selected) {
            holder.timeView.setTextColor(context.getResources().getColor(2131100720));
        } else {
            holder.timeView.setTextColor(context.getResources().getColor(2131100687));
        }

        if(showLabel) {
            switch (item.type) {
                // ALL and AOV fall through to the same text and color; only ALARM differs.
                case ALL:
                case AOV:
                    holder.labelView.setText(context.getString(2131952652));
                    holder.labelView.setTextColor(context.getResources().getColor(2131099734));
                    break;
                case ALARM:
                    holder.labelView.setText(context.getString(2131952651));
                    holder.labelView.setTextColor(context.getColor(2131100917));
                    break;
            }
        }

        return convertView;
    }

    public class CompactViewHolder {
        TextView dateView;
        TextView timeView;
        TextView labelView;
    }
}
