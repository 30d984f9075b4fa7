/*
 * Generic RecyclerView adapter that holds a list of items and leaves view creation and item
 * drawing to subclasses. Subclasses build holders in createViewHolder. Each bind looks up the item
 * by position and passes it, with any click listener, to the holder's bind, which sets a debounced
 * root click and then calls bindItem. setItems swaps the list and redraws everything.
 */
package com.prinero.auvilink.mirelia.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prinero.auvilink.mirelia.common.OnItemClickListener
import com.prinero.auvilink.mirelia.common.setDebouncedClick

@Suppress("UNCHECKED_CAST")
@SuppressLint("NotifyDataSetChanged")
abstract class BaseAdapter<T, VB : ViewBinding>(
    protected val context: Context,
    private var items: List<T>
) :
    RecyclerView.Adapter<BaseAdapter.BaseViewHolder<T, VB>>() {

    protected val itemList: List<T>
        get() = items

    fun setItems(items: List<T>) {
        // Lists that are equal by equals are ignored, so nothing is redrawn; any other list
        // replaces the old one and redraws all rows.
        if (this.items != items) {
            this.items = items
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }
    }

    /**
     * The listener is read on each bind, so rows bound before it is set get no click handler until
     * they are bound again.
     */
    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T, VB> {
        val inflater = LayoutInflater.from(context)
        return createViewHolder(inflater, parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T, VB>, position: Int) {
        val item = items[position]
        holder.bind(item, position, this.onItemClickListener)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<T, VB>,
        position: Int,
        payloads: List<Any>
    ) {
        // A bind with no payloads falls back to a full bind. Otherwise only bindPayloads runs, and
        // by default it does nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val item = items[position]
            holder.bindPayloads(item, position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    abstract fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<T, VB>

    abstract class BaseViewHolder<T, VB : ViewBinding>(protected val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: Any?,
            position: Int,
            listener: OnItemClickListener?
        ) {
            // The click reports the item bound at this moment, so a recycled row reports its
            // newest item.
            if (listener != null) {
                binding.root.setDebouncedClick { listener.onItemClick(item) }
            }
            bindItem(item as T, position)
        }

        open fun bindPayloads(item: T, position: Int, payloads: List<Any>) {
        }

        abstract fun bindItem(item: T, position: Int)
    }
}
