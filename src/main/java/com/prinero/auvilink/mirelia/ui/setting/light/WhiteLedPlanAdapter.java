/*
 * Lists white LED plan entries in a RecyclerView, each row showing a time string, an open/close
 * state and an enable toggle. setPlans replaces the list and redraws every row. Binding casts each
 * element to WhiteLedPlanBean and hides the divider on the last row. When a PlanActionListener is
 * set, binding also forwards row clicks, long clicks and user-made toggle changes along with the
 * row's position. A list must be given through setPlans before the RecyclerView asks for its item
 * count.
 */
package com.prinero.auvilink.mirelia.ui.setting.light;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.bean.WhiteLedPlanBean;
import com.prinero.auvilink.mirelia.R;

import java.util.List;

public class WhiteLedPlanAdapter extends RecyclerView.Adapter {
    /**
     * Raw list whose elements are cast to WhiteLedPlanBean; the adapter keeps the caller's list
     * object itself.
     */
    private List plans;
    /**
     * Taken from the first parent passed to onCreateViewHolder and then used for inflating and for
     * the state strings.
     */
    private Context context;
    private PlanActionListener listener;

    public static class PlanViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, stateText;
        ToggleButton enableToggle;
        View divider;

        public PlanViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            stateText = itemView.findViewById(R.id.tv_state);
            enableToggle = itemView.findViewById(R.id.btn_enable);
            divider = itemView.findViewById(R.id.hline);
        }
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (context == null) {
            context = viewGroup.getContext();
        }
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_white_led_plan, viewGroup, false);
        return new PlanViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public void setPlans(List plans) {
        this.plans = plans;
        // Every row is rebound, since no finer change is worked out.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindPlan((PlanViewHolder) viewHolder, i);
    }

    public void bindPlan(PlanViewHolder holder, int position) {
        WhiteLedPlanBean plan = (WhiteLedPlanBean) plans.get(position);
        holder.timeText.setText(plan.getTimeStr());
        // Shows the open string when isOpen is true and the close string otherwise; isEnable
        // drives only the toggle.
        holder.stateText.setText(plan.isOpen() ?
                context.getString(R.string.text_state_open) : context.getString(R.string.text_state_close));
        holder.enableToggle.setChecked(plan.isEnable());

        // With three plans, only position 2 hides its divider; every other row sets VISIBLE again
        // because recycled holders may come from a last row.
        if (position == plans.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            // The handlers are set on each bind so they capture this row's position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onItemLongClick(position);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
            holder.enableToggle.setOnCheckedChangeListener(
                    (compoundButton, b)->handleToggle(position, compoundButton, b));
        }
    }

    // Only user presses are reported, not programmatic setChecked calls
    private void handleToggle(int position, CompoundButton compoundButton, boolean isChecked) {
        // isPressed separates a touch-driven change from the setChecked call in bindPlan, which
        // would otherwise report each rebind as a toggle.
        if (compoundButton.isPressed()) {
            listener.onItemToggle(position, isChecked);
        }
    }

    public void setOnClickListener(PlanActionListener l) {
        listener = l;
    }


    /**
     * Each position is the adapter position the row had when it was bound.
     */
    public interface PlanActionListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
        void onItemToggle(int position, boolean isEnable);
    }
}
