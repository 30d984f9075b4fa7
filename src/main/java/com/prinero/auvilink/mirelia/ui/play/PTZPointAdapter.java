/*
 * Lists PTZ preset points, where each bean's viewMode chooses between an add cell (0) and a point
 * cell with image, title, check and edit icons. setSelectedPosition keeps a single selection by
 * rewriting every bean's isChecked flag, and bound cells show the check and edit icons from that
 * flag. Taps, long presses and add taps are reported to the listener by adapter position.
 */
package com.prinero.auvilink.mirelia.ui.play;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinero.auvilink.bean.PTZPointBean;
import com.prinero.auvilink.mirelia.R;
import com.prinero.util.LogHelper;

import java.util.List;
import java.util.Objects;

public class PTZPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<PTZPointBean> points;
    Context context;
    private PTZPointListener clickListener;
    /**
     * -1 means nothing is selected; the field is public, so callers can read it directly.
     */
    public int selectedPosition = -1;

    public PTZPointAdapter(List<PTZPointBean> points) {
        this.points = points;
    }

    public void setSelectedPosition(int position) {
        // Skips the flag rewrite and the full refresh when the selection has not changed.
        if (selectedPosition == position) return;
        selectedPosition = position;
        LogHelper.trace("itl-file", "预置位编辑选中: "+ position);
        if (position < 0) { // 编辑界面这里-1 表示未选中
            for (int i = 0; i < points.size(); i++) {
                points.get(i).isChecked = false;
            }
        } else {
            // Only the matching index ends up checked. For example, position 2 over four points
            // gives false, false, true, false, and a position past the end clears every flag.
            for (int i = 0; i < points.size(); i++) {
                points.get(i).isChecked = (i == position);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    @Override
    public int getItemViewType(int position) {
        PTZPointBean pointBean = points.get(position);
        // viewMode is used directly as the view type; onCreateViewHolder treats 0 as the add cell
        // and any other value as a point cell.
        return pointBean.viewMode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PTZPointBean pointBean = points.get(position);
        // Branches on the holder class, which follows the view type chosen in onCreateViewHolder.
        if (holder instanceof AddPointHolder) {
            AddPointHolder holderEx = (AddPointHolder)holder;
            if (null != clickListener) {
                holderEx.itemView.setOnClickListener(v -> clickListener.onAddPointClicked(position));
            }
        } else {
            PTZPointHolder holderEx = (PTZPointHolder) holder;
            if (!TextUtils.isEmpty(pointBean.pointImgUrl)) {
                // The image is loaded from the app's PTZBmp folder, using the last segment of
                // pointImgUrl with each "jpg" turned into "ptz"; for example, a/b/p3.jpg becomes
                // <PTZBmp>/p3.ptz. requireNonNull throws if that folder is unavailable.
                String ptzPath = Objects.requireNonNull(context.getExternalFilesDir("PTZBmp")).getAbsolutePath() + "/";
                String[] split = pointBean.pointImgUrl.split("/");
                ptzPath = ptzPath + split[split.length -1].replaceAll("jpg", "ptz");
                LogHelper.trace("itl-ip", "适配器加载的图片是: "+ptzPath);

                Glide.with(context).load(ptzPath)
                        .into(holderEx.icon);
            } else {
                // Clearing stops a recycled holder from showing the previous point's image.
                Glide.with(context).clear(holderEx.icon);
            }
            holderEx.title.setText(pointBean.pointTitle);
            if (pointBean.isChecked) {
                holderEx.checkIcon.setVisibility(View.VISIBLE);
                holderEx.editIcon.setVisibility(View.VISIBLE);
            } else {
                holderEx.checkIcon.setVisibility(View.GONE);
                holderEx.editIcon.setVisibility(View.GONE);
            }
            // The lambdas capture the position as bound; rows bound before a listener is set get
            // no handlers until they are rebound.
            if (null != clickListener) {
                holderEx.itemView.setOnClickListener(v -> onPointClick(position, v));
                holderEx.itemView.setOnLongClickListener(v -> onPointLongClick(position, v));
            }
        }
    }


    private void onPointClick(int position, View view) {
        clickListener.onPointSelected(position);
    }

    private boolean onPointLongClick(int position, View view) {
        // The listener's return value decides whether the long press is consumed.
        return clickListener.onPointLongPressed(position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (null == context) {
            context = parent.getContext();
        }
        // Any type other than 0 falls through to the point layout.
        if (viewType == 0) {
            View addConvertView = LayoutInflater.from(context).inflate(R.layout.item_ptz_add, parent, false);
            return new AddPointHolder(addConvertView);
        } else {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_ptz_point, parent, false);
            return new PTZPointHolder(convertView);
        }

    }


    public void setOnClickListener(PTZPointListener clickListener) {
        this.clickListener = clickListener;
    }

    interface PTZPointListener {
        void onPointSelected(int position);
        boolean onPointLongPressed(int position);
        void onAddPointClicked(int position);
    }

    public static class PTZPointHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView checkIcon;
        ImageView editIcon;
        TextView title;

        public PTZPointHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_ptz_point_img);

            title = itemView.findViewById(R.id.tv_ptz_point_name);
            checkIcon = itemView.findViewById(R.id.iv_ptz_point_check);
            editIcon = itemView.findViewById(R.id.iv_ptz_point_edit);
        }
    }

    public static class AddPointHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public AddPointHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_ptz_point_add_img);

        }
    }

}
