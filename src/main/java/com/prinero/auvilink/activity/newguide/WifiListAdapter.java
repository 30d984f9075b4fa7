/*
 * Adapts a list of Wi-Fi network names for a RecyclerView, one row per name, and reports the name
 * of a tapped row to a registered listener. updateWifiList replaces the whole list and redraws it.
 * onBindViewHolder attaches a click handler only if a listener was set by bind time.
 */
package com.prinero.auvilink.activity.newguide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;

import java.util.ArrayList;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiHolder> {
    /**
     * Raw list: every element must be a String, since onBindViewHolder casts each one.
     */
    private ArrayList wifiList = new ArrayList();
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onWifiSelected(String ssid);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public WifiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layoutView = inflater.inflate(2131558900, parent, false);
        return new WifiHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiListAdapter.WifiHolder holder, int position) {
        // The lambda below captures this row's name, so a click reports the SSID shown when the
        // row was bound.
        String content = (String) wifiList.get(position);
        holder.ssidView.setText(content);
        // A listener set after a row is bound takes effect only once that row is bound again.
        if (itemClickListener != null) {
            holder.itemLayout.setOnClickListener(v -> {
                handleItemClick(content, v);
            });
        }
    }

    private void handleItemClick(String ssid, View view) {
        itemClickListener.onWifiSelected(ssid);
    }

    public void updateWifiList(ArrayList list) {
        // The given list's elements are copied into the adapter's own list, so later changes to
        // the caller's list do not show until the next update.
        wifiList.clear();
        wifiList.addAll(list);
        // A full data-change notice rebinds every visible row.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    public class WifiHolder extends RecyclerView.ViewHolder {
        TextView ssidView;
        ConstraintLayout itemLayout;

        public WifiHolder(@NonNull View v) {
            super(v);
            ssidView = v.findViewById(R.id.tv_wifi_name);
            itemLayout = v.findViewById(R.id.item);
        }
    }
}
