/*
 * Shows a list of TimePickerDialog items as selectable text rows in a RecyclerView. Each row takes
 * its text from getName and its selected look from isSelected, and a tap reports the item's getId
 * to the registered listener. update swaps in a new list and rebinds every row.
 */
package com.prinero.auvilink.mirelia.ui.play

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinero.auvilink.mirelia.R

class EventFlowAdapter(private var functionBeans: List<TimePickerDialog>) :
    RecyclerView.Adapter<EventFlowAdapter.FunctionHolder>() {
    private var clickListener: OnFunctionClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionHolder {
        return FunctionHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_event_flow_alert_event, parent, false)
        )
    }

    override fun onBindViewHolder(holder: FunctionHolder, position: Int) {
        val functionBean = functionBeans[position]
        holder.getTextView().text = functionBean.getName()
        holder.getTextView().isSelected = functionBean.isSelected()
        // The listener is read when the row is tapped, so a listener set after binding still
        // applies, and a null listener makes taps do nothing.
        holder.getTextView().setOnClickListener { clickListener?.onClick(functionBean.getId()) }
    }

    override fun getItemCount(): Int {
        return functionBeans.size
    }

    class FunctionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var textView: TextView? = null

        init {
            textView = itemView.findViewById(R.id.tv_item_alert)
        }

        fun getTextView(): TextView {
            // Throws if the inflated layout has no tv_item_alert view.
            return textView!!
        }
    }

    fun setOnClickListener(onFunctionClickListener: OnFunctionClickListener?) {
        clickListener = onFunctionClickListener
    }

    fun update(functionBeans: List<TimePickerDialog>) {
        this.functionBeans = functionBeans
        // There is no diffing, so every visible row is rebound, even when only selection changed.
        notifyDataSetChanged()
    }

    interface OnFunctionClickListener {
        fun onClick(id: Long)
    }
}
