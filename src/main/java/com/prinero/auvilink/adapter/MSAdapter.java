/*
 * Shows devices in a RecyclerView, each row with the device id, name and the image at its last
 * image path, loaded through Glide. The list passed in is kept as given and read on every bind. A
 * row tap reports that device's id to the listener set through setClickListener.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.RecylerMSBean;

import java.util.List;

public class MSAdapter extends RecyclerView.Adapter<MSAdapter.ViewHolder> {

    /**
     * Elements must be RecylerMSBean, as onBindViewHolder casts them.
     */
    private List devices;
    private Context  context;

    public MSAdapter(Context  context,List devices){
        this.context = context;
        this.devices = devices;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // After the texts and click handler, the image request starts against this adapter's
        // context and shows the error drawable if the path fails to load.
        RecylerMSBean device = (RecylerMSBean) devices.get(position);
        holder.getIdView().setText(device.getDeviceId());
        holder.getNameView().setText(device.getDeviceName());
        // A new listener is attached on every bind and captures this bean, so a recycled row
        // reports the device it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onDeviceClick(device.getDeviceId());
            }
        });

        ((RequestBuilder) com.bumptech.glide.Glide.with(this.context)
                .load(device.getLastImagePath())
                .error(2131232315))
                .into(holder.getImageView());
    }

    @Override
    public int getItemCount() {
        return this.devices.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131558888, viewGroup, false);
        return new  ViewHolder(view);
    }


    public interface OnDeviceClickListener {
        void onDeviceClick(String deviceID);
    }

    public void setClickListener(OnDeviceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    OnDeviceClickListener clickListener;

    /**
     * Non-static holder that looks up its three views once and exposes them only through getters.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;

        public TextView getIdView() {
            return idView;
        }

        private TextView idView;

        private ImageView imageView;

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_device_name);
            idView = itemView.findViewById(R.id.item_device_id);
            imageView = itemView.findViewById(R.id.icon);
        }
    }
}
