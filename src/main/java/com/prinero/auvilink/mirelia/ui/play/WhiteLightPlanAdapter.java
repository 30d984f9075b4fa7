/*
 * Lists white light plans, showing each plan's time, an open or close label and an on/off switch
 * background. While a plan's isLoading flag is set, the switch is swapped for a loading text. Item
 * taps, long presses and switch taps are sent to the listener with the adapter position, and a
 * switch tap also carries the plan's enable state as it was bound. After a switch tap, the button
 * stays unclickable for one second.
 */
package com.prinero.auvilink.mirelia.ui.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.bean.WhiteLedPlanBean;
import com.prinero.auvilink.mirelia.R;

import java.util.List;

public class WhiteLightPlanAdapter extends RecyclerView.Adapter<WhiteLightPlanAdapter.PlanHolder>{

    List<WhiteLedPlanBean> plans;   // 白光灯计划是否显示加载中，由本地缓存的 WhiteLedPlanBean.isLoading 决定
    Context context;
    private WhiteLightPlanListener listener;

    public WhiteLightPlanAdapter(List<WhiteLedPlanBean> plans) {
        this.plans = plans;
    }

    @NonNull
    @Override
    public PlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context comes from the first parent and is reused for inflating and for string
        // lookups in onBindViewHolder.
        if (null == context) {
            context = parent.getContext();
        }
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_white_light_plan_normal, parent, false);
        PlanHolder holder = new PlanHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PlanHolder holder, int position) {
        WhiteLedPlanBean planBean = plans.get(position);
        holder.timeText.setText(planBean.getTimeStr());
        // isOpen chooses between the two status strings; isEnable separately chooses the switch
        // image.
        holder.statusText.setText(planBean.isOpen() ? context.getString(R.string.irc_ice_time_s) : context.getString(R.string.irc_ice_time_e));
        holder.toggleButton.setBackgroundResource(planBean.isEnable() ? R.mipmap.btn_customswitch_on : R.mipmap.btn_customswitch_off);
        // 根据是否加载中显示不同图标
        if (planBean.isLoading()) {
            holder.toggleButton.setVisibility(View.GONE);
            holder.loadingText.setVisibility(View.VISIBLE);
        } else {
            holder.toggleButton.setVisibility(View.VISIBLE);
            holder.loadingText.setVisibility(View.GONE);
        }

        // Handlers are attached only when a listener is already set at bind time, and each
        // captures the position as bound.
        if (null != listener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPlanClicked(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onPlanLongClicked(position);
                    // Returning true consumes the long press, so lifting the finger does not also
                    // deliver onPlanClicked.
                    return true;
                }
            });
            holder.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the enable state shown before the tap, so the listener decides what
                    // the new state should be.
                    listener.onPlanToggled(position, planBean.isEnable());
                    // 1s内不能重复点击
                    holder.toggleButton.setClickable(false);
                    // The re-enable is posted on the button itself and runs on the UI thread after
                    // 1000 ms.
                    holder.toggleButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.toggleButton.setClickable(true);
                        }
                    }, 1000);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public void setOnClickListener(WhiteLightPlanListener listener) {
        this.listener = listener;
    }

    /**
     * Positions are adapter positions at bind time; isEnable is the plan's state before the tap.
     */
    public interface WhiteLightPlanListener {
        void onPlanToggled(int position, boolean isEnable);
        void onPlanClicked(int position);
        void onPlanLongClicked(int position);
    }
    /**
     * Holds the four views that are looked up once per inflated row.
     */
    public static class PlanHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView statusText;
        TextView loadingText;
        Button toggleButton;

        public PlanHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_timer);
            statusText = itemView.findViewById(R.id.tv_toggle);
            loadingText = itemView.findViewById(R.id.tv_ir_loading);
            toggleButton = itemView.findViewById(R.id.btn_toggle);
        }
    }

}
