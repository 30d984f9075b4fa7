/*
 * Lists devices as rows showing an id, a name and a thumbnail loaded with Glide, and reports taps
 * by device id through an OnDeviceClickListener. The devices list is held by reference, so changes
 * the caller makes appear only after a notify call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.RecylerMSBean;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each entry must be a RecylerMSBean. getItemCount reads the size directly, so the list must
     * not be null.
     */
    private List devices;
    OnDeviceClickListener listener;

    public interface OnDeviceClickListener {
        void onDeviceClick(String deviceId);
    }

    public DeviceListAdapter(Context context, List devices) {
        this.context = context;
        this.devices = devices;
    }

    /**
     * Every entry in devices must be a RecylerMSBean, or the cast throws ClassCastException. The
     * click handler keeps this bean, so it reports the id bound now, not whatever later sits at
     * that position.
     */
    public void bindItem(DeviceViewHolder viewHolder, final int position) {
        final RecylerMSBean msBean = (RecylerMSBean) this.devices.get(position);
        viewHolder.idText.setText(msBean.getDeviceId());
        viewHolder.nameText.setText(msBean.getDeviceName());
        // The tap calls listener without a null check, so setListener must run before any row can
        // be tapped.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceListAdapter.this.listener.onDeviceClick(msBean.getDeviceId());
            }
        });
        // Glide shows the placeholder until the image at the last image path loads. Loading into
        // the same ImageView again replaces the earlier request.
        Glide.with(this.context).load(msBean.getLastImagePath()).placeholder(2131232232).into(viewHolder.imageView);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(this.context).inflate(2131558912, viewGroup, false));
    }

    public void setListener(OnDeviceClickListener onDeviceClickListener) {
        this.listener = onDeviceClickListener;
    }

    @Override
    public int getItemCount() {
        return this.devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((DeviceViewHolder) viewHolder, position);
    }

    /**
     * Looks up the three views once per inflated row, so each bind skips findViewById.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView idText;
        private ImageView imageView;

        public DeviceViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.nameText);
            this.idText = view.findViewById(R.id.idText);
            this.imageView = view.findViewById(R.id.devicePic);
        }
    }
}
