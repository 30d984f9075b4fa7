/*
 * Shows files in a RecyclerView with a download toggle, progress bar and size text per row, all
 * driven by SDDownloadEntity state. A full bind picks a display state from progress and maximum
 * progress: not started (waiting or idle by the download flag), finished, or in progress. A
 * partial bind with payload 1 updates only the progress views, so progress changes avoid rebinding
 * the whole row. Tapping the action icon flips the entity's download flag and shows or hides the
 * progress views.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;

import com.prinero.auvilink.bean.SDDownloadEntity;
import com.prinero.util.LogHelper;

import java.util.List;

public class PlaybackFileDownloadAdapter extends RecyclerView.Adapter<PlaybackFileDownloadAdapter.DownloadViewHolder> {

    private Context context;
    /**
     * Elements must be SDDownloadEntity; the toggle also changes them in place.
     */
    private List entities;

    public PlaybackFileDownloadAdapter(Context context, List entities) {
        this.context = context;
        this.entities = entities;
    }

    public interface DownloadClickListener {

    }

    public void setOnDownloadClickListener(DownloadClickListener clickListener) {

    }

    @Override
    public void onBindViewHolder(@NonNull final DownloadViewHolder holder, int position) {
        final SDDownloadEntity entity = (SDDownloadEntity) this.entities.get(position);
        holder.fileNameView.setText(entity.getFileName());
        int prog = entity.getProgress(), maxProg = entity.getMaxProgress();
        // Both zero means no transfer has begun. A set download flag shows the waiting state with
        // an empty bar, and a cleared flag hides all progress views.
        if(maxProg == 0 && prog == 0){
            if (entity.isDownload()) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("正在等待下载...");
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(0);
                holder.sizeView.setVisibility(View.VISIBLE);
                holder.actionIcon.setImageResource(2131231844);
            } else {
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.sizeView.setVisibility(View.GONE);
                holder.actionIcon.setImageResource(2131231849);
            }
            LogHelper.log("VKRecycler","PlaybackFileDownloadAdapter--> 开锁下载  "+position);
        }else if(maxProg != 0 && maxProg == prog){

            // Finished means a non-zero max that progress has reached; the icon is also made
            // non-clickable.
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText("下载完成");
            holder.progressBar.setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.GONE);
            holder.actionIcon.setImageResource(2131231852);
            holder.actionIcon.setClickable(false);
            LogHelper.log("VKRecycler","PlaybackFileDownloadAdapter--> 下载完成 "+position+" "+holder.actionIcon.isClickable());

        }else if(prog != 0){
            // Covers any non-zero, unfinished progress. For example, prog 3 and max 8 set the bar
            // to 3 of 8 and the text to "3M/ 8M", since %2d pads the maximum to two places.
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText("正在下载");
            LogHelper.log("VKRecycler","PlaybackFileDownloadAdapter--> 正在下载  "+position);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setMax(maxProg);
            holder.progressBar.setProgress(prog);
            holder.sizeView.setText(String.format("%1dM/%2dM",prog,maxProg));

            holder.sizeView.setVisibility(View.VISIBLE);
            holder.actionIcon.setImageResource(2131231844);
        }else{
            // The remaining case is zero progress with a non-zero max; it only logs and changes no
            // views.
            LogHelper.log("VKRecycler","PlaybackFileDownloadAdapter--> "+maxProg+" prog "+prog);
        }

        holder.actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entity is looked up by the holder's position at tap time, not the bound one.
                SDDownloadEntity e = (SDDownloadEntity) entities.get(holder.getAdapterPosition());
                // Only the flag and the views change here; no notify call follows.
                e.setDownload(!e.isDownload());

                if (e.isDownload()) {
                    holder.showProgress();
                } else {
                    holder.hideProgress();
                }
            }
        });
        // setOnClickListener above makes the icon clickable again, so a finished row must disable
        // clicks once more after it.
        if (maxProg != 0 && maxProg == prog) {
            holder.actionIcon.setClickable(false);
        }

    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position, List payloads) {
        // Empty payloads mean a full rebind. Otherwise only the first payload is read, and it must
        // be an Integer.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int flag = ((Integer)payloads.get(0)).intValue();
            // Any flag other than 1 leaves the row as it is.
            if (flag == 1) {
                int max = ((SDDownloadEntity) this.entities.get(position)).getMaxProgress();
                int prog = ((SDDownloadEntity) this.entities.get(position)).getProgress();
                holder.progressBar.setMax(max);
                holder.progressBar.setProgress(prog);
                // Reaching max switches straight to the finished look, matching the finished
                // branch of the full bind.
                if(max == prog){
                    holder.statusView.setText("下载完成");
                    holder.actionIcon.setClickable(false);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.sizeView.setVisibility(View.GONE);
                    holder.actionIcon.setImageResource(2131231852);
                }else{
                    // The bar and size text are shown again only when hidden, as after a bind in
                    // the idle state.
                    if(holder.progressBar.getVisibility() == View.GONE){
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.sizeView.setVisibility(View.VISIBLE);
                    }
                    holder.statusView.setText("正在下载...");
                }

                holder.sizeView.setText(String.format("%1dM/%2dM",prog,max));
            }
        }

    }


    @NonNull
    @Override
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131558886, viewGroup, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    /**
     * showProgress and hideProgress set the same visibilities and icons as the waiting and idle
     * states of a full bind.
     */
    public  class DownloadViewHolder extends RecyclerView.ViewHolder{

        final TextView fileNameView;
        final FrameLayout container;
        final ImageView actionIcon;
        public final TextView statusView;
        final TextView sizeView;
        final ProgressBar progressBar;

        DownloadViewHolder(@NonNull View view) {
            super(view);
            fileNameView = view.findViewById(com.prinero.auvilink.R.id.file_name);
            container = view.findViewById(com.prinero.auvilink.R.id.container);
            statusView = view.findViewById(R.id.tv_status);
            sizeView = view.findViewById(com.prinero.auvilink.R.id.txt_file_size);
            progressBar = view.findViewById(com.prinero.auvilink.R.id.progress);
            actionIcon = view.findViewById(com.prinero.auvilink.R.id.download);
        }

        void showProgress() {
            progressBar.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            sizeView.setVisibility(View.VISIBLE);
            actionIcon.setImageResource(2131231844);
        }

        void hideProgress() {
            statusView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            sizeView.setVisibility(View.GONE);
            actionIcon.setImageResource(2131231849);
        }
    }
}
