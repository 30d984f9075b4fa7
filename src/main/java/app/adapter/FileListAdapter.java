/*
 * Fills a ListView with recorded clips, one row per clip showing its start date, a start-to-end
 * time range and a type label, with the selected clip's time drawn in a different color. Selection
 * lives both in selectedIndex and in each item's selected flag. setSelectedIndex rewrites every
 * flag, while setItems reapplies the stored index to the new list. Rows are recycled through a
 * ViewHolder kept as each row view's tag.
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
import com.prinero.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is copied but its items are shared with the caller, so selected flags set here show
     * up on the caller's objects too.
     */
    private List<ReplaySearchManager.RecordItem> items = new ArrayList<>();

    private boolean showLabel = true;

    // negative means nothing is selected
    int selectedIndex = -198;

    public  FileListAdapter(Context context, List<ReplaySearchManager.RecordItem> list) {
        this.context = context;
        items.clear();
        items.addAll(list);
    }

    public void setItems(List<ReplaySearchManager.RecordItem> list) {
        items.clear();
        items.addAll(list);

        // Flags the stored selection on the new items without clearing others. Example: with
        // selectedIndex 2, a new list of 5 gets item 2 flagged, while a list of 2 gets nothing
        // flagged.
        if(selectedIndex >=0 && selectedIndex < list.size()) {
            items.get(selectedIndex).selected = true;
        }
        this.notifyDataSetChanged();
    }

    public void setSelectedIndex(int index){
        // Returning early on the same index means a repeated selection neither logs nor redraws.
        if(this.selectedIndex == index) return;
        this.selectedIndex = index;
        LogHelper.logInfo("itl-file", "文件适配器 一次选中: " + index);

        // Any negative index clears every flag; otherwise only the item at index is flagged, and
        // an index past the end leaves none flagged.
        if(index < 0) {
            for(int i=0;i<items.size();i++) {
                items.get(i).selected = false;
            }
        } else {
            for(int i=0;i<items.size();i++) {
                items.get(i).selected = i == index;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ReplaySearchManager.RecordItem getItem(int position) {
        // Positions at or past the end give null instead of throwing; a negative position still
        // throws from List.get.
        if(position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row looks up its child views; a recycled row gets them back from its tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131558884, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.timeView = (TextView)convertView.findViewById(R.id.time);
            holder.labelView = (TextView) convertView.findViewById(R.id.entrance);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReplaySearchManager.RecordItem item = getItem(position);
        if(item == null) {
            return null;
        }
        int year = item.start.year;
        // Each field below 10 gets a leading zero. Example: month 7 and day 5 become 07 and 05,
        // and a start of 9:3:0 with an end of 10:15:30 shows as 09:03:00──10:15:30.
        String month = item.start.month < 10 ? "0" + item.start.month : "" + item.start.month;
        String day = item.start.day < 10 ? "0" + item.start.day : "" + item.start.day;

        String hour = item.start.hour < 10 ? "0" + item.start.hour : "" + item.start.hour;
        String minute = item.start.minute < 10 ? "0" + item.start.minute : "" + item.start.minute;
        String second = item.start.second < 10 ? "0" + item.start.second : "" + item.start.second;

        String endHour = item.end.hour < 10 ? "0" + item.end.hour : "" + item.end.hour;
        String endMinute = item.end.minute < 10 ? "0" + item.end.minute : "" + item.end.minute;
        String endSecond = item.end.second < 10 ? "0" + item.end.second : "" + item.end.second;

        // Only the start's date is shown; the end adds just its time of day.
        String ymd = year + "-" + month + "-" + day;
        String startTime = hour + ":" + minute + ":" + second;
        String endTime = endHour + ":" + endMinute + ":" + endSecond;

        String time = startTime+"──"+endTime;
        holder.dateView.setText(ymd);
        holder.timeView.setText(time);

        // The color follows the item's own flag, which setSelectedIndex and setItems keep in line
        // with selectedIndex.
        if(item.selected) {
            holder.timeView.setTextColor(context.getResources().getColor(2131100720));
        } else {
            holder.timeView.setTextColor(context.getResources().getColor(2131100687));
        }

        // showLabel is never changed in this class, so every row gets a label; a type outside
        // these cases leaves the label untouched, so a recycled row would keep its earlier text.
        if(showLabel) {
            switch (item.type) {
                case ALL:
                    holder.labelView.setText(context.getString(2131952652));
                    holder.labelView.setTextColor(context.getResources().getColor(2131099734));
                    break;
                case AOV:
                    // AOV rows get a fixed text label in the same color as ALL rows.
                    holder.labelView.setText("AOV");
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

    public class ViewHolder {
        TextView dateView;
        TextView timeView;
        TextView labelView;
    }
}
