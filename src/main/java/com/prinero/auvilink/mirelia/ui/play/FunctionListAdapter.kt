/*
 * Shows FunctionBean2 entries in a RecyclerView, one inflated row per entry, with each row's text
 * view marked selected from its bean. Tapping a row passes that entry's timestamp to the listener
 * that was last set. update replaces the whole list and redraws every row.
 */
package com.prinero.auvilink.mirelia.ui.play

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinero.auvilink.mirelia.R

class FunctionListAdapter(private var functionBeans: List<FunctionBean2>) :
    RecyclerView.Adapter<FunctionListAdapter.FunctionViewHolder>() {

    private var onClickListener: OnFunctionClickListener? = null

    class FunctionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_name)
    }

    override fun onBindViewHolder(holder: FunctionViewHolder, position: Int) {
        val bean = functionBeans[position]
        with(holder.textView) {
            text = bean.text
            isSelected = bean.selected
        }
        // The click handler is set again on every bind, so a recycled row reports the timestamp of
        // the bean now bound to it; while no listener is set, taps do nothing.
        holder.textView.setOnClickListener {
            onClickListener?.onFunctionSelected(bean.timestamp)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): FunctionViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_function2, parent, false)
        val holder = FunctionViewHolder(itemView)
        return holder
    }

    override fun getItemCount(): Int = functionBeans.size

    fun setOnClickListener(onClickListener: OnFunctionClickListener?) {
        this.onClickListener = onClickListener
    }

    fun update(functionBeans: List<FunctionBean2>) {
        this.functionBeans = functionBeans
        // Every row is rebound, because no difference between the old and new lists is computed.
        notifyDataSetChanged()
    }


    fun interface OnFunctionClickListener {
        fun onFunctionSelected(timestamp: Long)
    }
}
