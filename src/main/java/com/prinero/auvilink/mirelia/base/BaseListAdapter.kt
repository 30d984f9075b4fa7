/*
 * Maps a list of untyped items to RecyclerView rows whose ViewBinding holders are created by
 * subclasses. Each full bind goes through bindItem, which passes the item, its position and the
 * optional click callback to BindingViewHolder.bind. Binds that carry payloads go to
 * onBindPayloads instead. The list and listener are read at bind time, so a listener set later
 * applies only to rows bound after that.
 */
package com.prinero.auvilink.mirelia.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prinero.auvilink.mirelia.common.ResultCallback
import com.prinero.auvilink.mirelia.common.setDebouncedClick

/**
 * 通用 ViewBinding 为基类的 RecyclerView.Adapter。
 * 子类只需实现 createViewHolder() 并在内部实现具体绑定逻辑。
 */
abstract class BaseListAdapter(
    private val context: Context,
    private var items: MutableList<Any?>
) : RecyclerView.Adapter<BaseListAdapter.BindingViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and while null, bind attaches no click
     * handler.
     */
    private var itemClickListener: ResultCallback? = null

    protected fun getContext(): Context = context
    protected fun getItems(): List<Any?> = items

    open fun bindItem(holder: BindingViewHolder, position: Int) {
        holder.bind(items[position], position, itemClickListener)
    }

    open fun bindItemWithPayloads(
        holder: BindingViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        // RecyclerView passes an empty payload list for a full bind, so that case falls back to
        // bindItem.
        if (payloads.isEmpty()) {
            bindItem(holder, position)
        } else {
            holder.onBindPayloads(items[position], position, payloads)
        }
    }

    /**
     * 子类实现：创建对应布局的 ViewHolder（基于 ViewBinding）。
     */
    abstract fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder

    /**
     * Inflates with the adapter's own context, not the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(context)
        return createViewHolder(inflater, parent, viewType)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItemWithPayloads(holder, position, payloads)
    }

    override fun getItemCount(): Int = items.size

    /** 便捷更新数据 */
    fun setItems(newItems: MutableList<Any?>) {
        // != compares list contents, so passing a list with equal contents, including the same
        // instance after it has been modified in place, triggers no refresh.
        if (items != newItems) {
            items = newItems
            notifyDataSetChanged()
        }
    }

    /** 简单的点击回调 */
    fun setOnItemClickListener(listener: ResultCallback) {
        itemClickListener = listener
    }

    abstract class BindingViewHolder(private val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        protected fun getBinding(): ViewBinding = binding

        /**
         * The debounced click on the root reports the item passed to this bind, so a recycled
         * holder reports its current item.
         */
        fun bind(item: Any?, position: Int, listener: ResultCallback?) {
            if (listener != null) {
                binding.root.setDebouncedClick {
                    listener.onResult(item)
                }
            }
            onBind(item, position)
        }

        abstract fun onBind(item: Any?, position: Int)

        /**
         * By default this ignores payloads, so a payload-only update leaves the row unchanged
         * unless a subclass overrides it.
         */
        open fun onBindPayloads(item: Any?, position: Int, payloads: List<Any?>) {}
    }
}
