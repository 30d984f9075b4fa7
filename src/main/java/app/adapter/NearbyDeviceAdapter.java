/*
 * Supplies rows to a list widget, one per NearbyDeviceBean, each showing the device uid and IP.
 * getView reuses a recycled row's holder from its tag and rebinds both texts, and item ids are
 * just positions.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.NearbyDeviceBean;

import java.util.List;

public class NearbyDeviceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each entry must be a NearbyDeviceBean, because getItem and getView cast every entry.
     */
    private List devices;

    private static class NearbyDeviceViewHolder {
        private TextView ipText;
        private TextView uidText;

        private NearbyDeviceViewHolder() {
        }
    }

    public NearbyDeviceAdapter(Context context, List devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public NearbyDeviceBean getItem(int position) {
        return (NearbyDeviceBean) this.devices.get(position);
    }

    @Override
    public int getCount() {
        return this.devices.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id does not follow its item when the list changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        NearbyDeviceViewHolder nearbyDeviceViewHolder;
        // A new row is inflated without a parent and keeps its holder in the tag; a recycled row
        // hands that holder back.
        if (view == null) {
            nearbyDeviceViewHolder = new NearbyDeviceViewHolder();
            view = LayoutInflater.from(this.context).inflate(2131559056, null);
            nearbyDeviceViewHolder.uidText = (TextView) view.findViewById(R.id.uidText);
            nearbyDeviceViewHolder.ipText = (TextView) view.findViewById(R.id.ipText);
            view.setTag(nearbyDeviceViewHolder);
        } else {
            nearbyDeviceViewHolder = (NearbyDeviceViewHolder) view.getTag();
        }
        // Binding is skipped when a recycled view carries no holder tag.
        if (nearbyDeviceViewHolder != null) {
            nearbyDeviceViewHolder.uidText.setText(((NearbyDeviceBean) this.devices.get(position)).getDeviceUid());
            nearbyDeviceViewHolder.ipText.setText(((NearbyDeviceBean) this.devices.get(position)).getDeviceIp());
        }
        return view;
    }
}
