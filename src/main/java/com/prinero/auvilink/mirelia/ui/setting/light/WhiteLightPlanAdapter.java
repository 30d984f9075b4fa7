/*
 * RecyclerView adapter that shows a list of WhiteLedPlanBean rows, each with a time label, a state
 * label, an enable toggle and a divider that is hidden on the last row. Row clicks, long clicks
 * and user-made toggle changes are forwarded by adapter position to a single PlanActionListener.
 * setItems must run before the list is laid out, because items starts null and getItemCount reads
 * its size. The context is taken from the first parent seen in onCreateViewHolder, and
 * onBindViewHolder depends on it.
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

import java.util.List;

public class WhiteLightPlanAdapter extends RecyclerView.Adapter<WhiteLightPlanAdapter.PlanHolder> {
   private List items;
   private Context context;
   private PlanActionListener listener;

   public void onBindViewHolder(PlanHolder holder, int position) {
      WhiteLedPlanBean item = (WhiteLedPlanBean)this.items.get(position);
      holder.timeText.setText(item.getTimeStr());
      // Picks one of two string resources depending on item.isOpen().
      holder.stateText.setText(this.context.getString(item.isOpen() ? 2131953693 : 2131953692));
      holder.enableToggle.setChecked(item.isEnable());
      // The last row hides its divider.
      if (position == this.items.size() - 1) {
         holder.divider.setVisibility(View.GONE);
      } else {
         holder.divider.setVisibility(View.VISIBLE);
      }

      // Handlers are attached only if a listener exists at bind time. Rows bound before
      // setOnClickListener get no handlers until they are rebound. Each handler captures the
      // position the row had when it was bound.
      if (this.listener != null) {
         holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
               WhiteLightPlanAdapter.this.listener.onItemClick(position);
            }
         });
         holder.itemView.setOnLongClickListener(new android.view.View.OnLongClickListener() {
            public boolean onLongClick(View v) {
               WhiteLightPlanAdapter.this.listener.onItemLongClick(position);
               return true;
            }
         });
         // setChecked above runs while a recycled holder may still carry its previous toggle
         // listener. notifyCheckedChanged uses the pressed check so that this programmatic change
         // is not reported as a toggle.
         holder.enableToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.notifyCheckedChanged(position, buttonView, isChecked);
         });
      }

   }

   // Only forwards toggles made by the user, not programmatic setChecked calls
   private void notifyCheckedChanged(int position, CompoundButton buttonView, boolean isChecked) {
      // isPressed is true only while the user is touching the button, so setChecked calls made
      // during binding are filtered out.
      if (buttonView.isPressed()) {
         this.listener.onItemToggle(position, isChecked);
      }

   }

   public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Cached from the first parent and reused for inflation and for string lookups in
      // onBindViewHolder.
      if (this.context == null) {
         this.context = parent.getContext();
      }

      View view = LayoutInflater.from(this.context).inflate(2131558899, parent, false);
      return new PlanHolder(view);
   }

   public void setItems(List items) {
      this.items = items;
      this.notifyDataSetChanged();
   }

   public int getItemCount() {
      return this.items.size();
   }

   public void setOnClickListener(PlanActionListener listener) {
      this.listener = listener;
   }

   /**
    * Static accessor for an adapter's listener. It returns null when none has been set.
    */
   static PlanActionListener getListener(WhiteLightPlanAdapter adapter) {
      return adapter.listener;
   }

   /**
    * All three callbacks identify the row by adapter position and carry no bean.
    */
   public interface PlanActionListener {
      void onItemToggle(int position, boolean checked);

      void onItemClick(int position);

      void onItemLongClick(int position);
   }

   /**
    * Looks up the four child views once per inflated row so that binding does not search the view
    * tree again.
    */
   public static class PlanHolder extends RecyclerView.ViewHolder {
      TextView timeText;
      TextView stateText;
      ToggleButton enableToggle;
      View divider;

      public PlanHolder(View itemView) {
         super(itemView);
         this.timeText = itemView.findViewById(2131365179);
         this.stateText = itemView.findViewById(2131365119);
         this.enableToggle = itemView.findViewById(2131363101);
         this.divider = itemView.findViewById(2131364080);
      }
   }
}
