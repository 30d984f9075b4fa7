/*
 * Lists Wi-Fi scan results by SSID in a list widget, reusing each recycled row's holder from its
 * tag.
 */
package app.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinero.auvilink.R;

import java.util.List;

public class WifiAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each entry must be a ScanResult, because getView casts it. The list is held by reference, so
     * changes the caller makes show after notifyDataSetChanged.
     */
    private List scanResults;

    private static class WifiViewHolder {
        private TextView ssidText;

        private WifiViewHolder() {
        }
    }

    public WifiAdapter(Context context, List scanResults) {
        this.context = context;
        this.scanResults = scanResults;
    }

    @Override
    public int getCount() {
        return this.scanResults.size();
    }

    @Override
    public Object getItem(int position) {
        return this.scanResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        WifiViewHolder wifiViewHolder;
        if (view == null) {
            wifiViewHolder = new WifiViewHolder();
            view = LayoutInflater.from(this.context).inflate(2131559100, null);
            wifiViewHolder.ssidText = (TextView) view.findViewById(R.id.ssidText);
            view.setTag(wifiViewHolder);
        } else {
            wifiViewHolder = (WifiViewHolder) view.getTag();
        }
        // Only the SSID is shown, so several results with the same SSID appear as separate rows
        // with the same text.
        wifiViewHolder.ssidText.setText(((ScanResult) this.scanResults.get(position)).SSID);
        return view;
    }
}
