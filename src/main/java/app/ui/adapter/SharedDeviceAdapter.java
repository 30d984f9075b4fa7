/*
 * RecyclerView adapter that lists CloudFileList.CloudFileInfo items. Each row shows a name built
 * from the item's start and end time text, plus share and delete icons. Clicks on the name or the
 * icons pass through one throttled onClick and reach the OnItemActionListener as a position and an
 * action code. Selection lives both in each item's selected flag and in selectedPosition;
 * setSelectedPosition keeps one item flagged and refreshes only the rows whose highlight changed.
 * The list is held by reference, so the caller's later changes show after a notify.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.network.CloudFileList;

import java.util.List;

public class SharedDeviceAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    final private List items;
    private OnItemActionListener actionListener;
    private Context context;
    /**
     * Index of the highlighted row, or -1 when there is none. Both setSelectedPosition and
     * bindItem set it; bindItem does so when it binds a flagged item.
     */
    private int selectedPosition = -1;
    /**
     * Time of the last accepted click in milliseconds, shared by every row and every icon.
     */
    private long lastClickTime = 0;
    public SharedDeviceAdapter(final List items) {
        this.items = items;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The context is taken from the first parent and reused to inflate every later row.
        if (context == null)
            this.context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(2131558892, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemActionListener {
        // action: 0 name clicked, 1 share icon, 2 delete icon, 3 name long-clicked
        void onItemAction(int position, int action);
    }

    public void setActionListener(final OnItemActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Joins the start text with the second space-separated part of the end text. An end text of 'X
     * Y' gives the start plus '──' plus 'Y'. An end text with no space, or with more than one,
     * gives the start text alone.
     */
    private static String formatItemName(final CloudFileList.CloudFileInfo item) {
        final String[] s = item.endTimeText.split(" ");
        if (s.length == 2) {
            return item.startTimeText + "──" + s[1];
        }
        return item.startTimeText;
    }

    public void bindItem(ViewHolder holder, final int position) {
        final CloudFileList.CloudFileInfo item = (CloudFileList.CloudFileInfo) items.get(position);
        holder.nameText.setText(formatItemName(item));
        int color;
        // Binding a flagged item also records it as selectedPosition, so the field follows the
        // data even before setSelectedPosition is called.
        if (item.selected) {
            selectedPosition = position;
            color = 0xFF5DC3EC;
        } else {
            color = 0xFF363636;
        }
        holder.nameText.setTextColor(color);
        // The share icon is hidden for items that exist locally.
        holder.shareIcon.setVisibility(item.existsLocally ? View.GONE : View.VISIBLE);

        // The tags hold the position as of this bind, and onClick reads them back to report which
        // row was tapped.
        holder.nameText.setTag(position);
        holder.nameText.setOnClickListener(this);

        holder.shareIcon.setTag(position);
        holder.shareIcon.setOnClickListener(this);

        holder.deleteIcon.setTag(position);
        holder.deleteIcon.setOnClickListener(this);

        // The long-click listener is added only while the test environment is active.
        if (DebugSettings.instance.isTestEnvActive()) {
            holder.nameText.setOnLongClickListener((v) -> onItemLongClick(position, v));
        }
    }

    /**
     * Consumes the long click only when a listener exists.
     */
    private boolean onItemLongClick(final int position, final View v) {
        if (actionListener == null) {
            return false;
        }
        actionListener.onItemAction(position, 3);
        return true;
    }

    /**
     * Moves the highlight to position, or clears it with -1; position must be -1 or a valid index.
     * For example, with row 2 selected, a call with 5 flags item 5 and refreshes row 5, then
     * unflags and refreshes row 2, and finally stores 5.
     */
    public void setSelectedPosition(final int position) {
        if (selectedPosition == position) {
            return;
        }
        // Clearing resets every item's flag, not only the recorded one, and redraws the whole
        // list.
        if (position == -1) {
            if (items.size() > 0) {
                for (Object item : items) {
                    ((CloudFileList.CloudFileInfo)item).selected = false;
                }
            }
            selectedPosition = -1;
            notifyDataSetChanged();
            return;
        }
        ((CloudFileList.CloudFileInfo)items.get(position)).selected = true;
        notifyItemChanged(position);
        // The old index is skipped when it no longer falls inside the list.
        if (selectedPosition != -1 && selectedPosition < items.size()) {
            ((CloudFileList.CloudFileInfo)items.get(selectedPosition)).selected = false;
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(final View v) {
        final long t = System.currentTimeMillis();
        // ignore clicks that come within 1.4 s of the last accepted one
        if (t - lastClickTime < 1400) return;
        // lastClickTime updates before the listener check, so a click with no listener still
        // starts the throttle window.
        lastClickTime = t;
        if (actionListener == null) return;
        // The tag set in bindItem is unboxed to the row position. Each of the three views maps to
        // its own action code.
        final int i = (int) v.getTag();
        if (v.getId() == R.id.share_device_name) {
            actionListener.onItemAction(i, 0);
        } else if (v.getId() == R.id.share_icon) {
            actionListener.onItemAction(i, 1);
        } else if (v.getId() == R.id.delete_icon) {
            actionListener.onItemAction(i, 2);
        }
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the view
     * tree again.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView shareIcon;
        ImageView deleteIcon;
        public ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.share_device_name);
            shareIcon = view.findViewById(R.id.share_icon);
            deleteIcon = view.findViewById(R.id.delete_icon);
        }
    }
}
