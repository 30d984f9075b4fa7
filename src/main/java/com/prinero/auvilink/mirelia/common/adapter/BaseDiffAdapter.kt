/*
 * Supplies a generic ListAdapter base that inflates one ViewBinding per row, hands each item to
 * the subclass through bindItem and remembers the RecyclerView it is attached to. During
 * construction it swaps the adapter's internal differ for its own AsyncListDiffer, whose listener
 * forwards every committed list change to onCurrentListChanged. submitList always passes a fresh
 * copy to that differ, and binding attaches the optional debounced row click before delegating.
 */
package com.prinero.auvilink.mirelia.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prinero.auvilink.mirelia.common.setDebouncedClick

/**
 * 基类 BaseDiffAdapter：封装 ListAdapter 的差异更新逻辑。
 *
 * 要求：
 * 1) 子类提供如何创建 Binding（inflate）
 * 2) 子类实现 bindItem(holder, position, item) 绑定数据
 *
 * 特性：
 * - 未传入 DiffUtil.ItemCallback 时使用 DefaultDiff
 * - 提交新列表时传递列表副本
 * - 设置 clickListener 后为每个 item 根视图添加点击，回调 (position, view)
 * - 在构造时通过反射将内部 mDiffer 替换为自建的 AsyncListDiffer 实例，以便注册监听器
 *
 * 用法示例：
 * class MyAdapter : BaseDiffAdapter<Data, ItemDataBinding>(DefaultDiff()) {
 *   override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int) =
 *       ItemDataBinding.inflate(inflater, parent, false)
 *   override fun bindItem(holder: BaseDiffViewHolder<ItemDataBinding>, position: Int, item: Data) {
 *       holder.binding.txt.text = item.name
 *   }
 * }
 */
abstract class BaseDiffAdapter<T : Any, VB : ViewBinding>(
    private val diffCallback: DiffUtil.ItemCallback<T> = DefaultDiff<T>()
) : ListAdapter<T, BaseDiffAdapter.BaseDiffViewHolder<VB>>(diffCallback) {

    /**
     * Returns null before attachment and after detachment from the tracked view.
     */
    fun getRecyclerView(): RecyclerView? = recyclerView

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        super.onAttachedToRecyclerView(rv)
        recyclerView = rv
    }

    override fun onDetachedFromRecyclerView(rv: RecyclerView) {
        super.onDetachedFromRecyclerView(rv)
        // Clears the reference only when the detached view is the tracked one, so detaching some
        // other RecyclerView keeps the current reference.
        if (recyclerView === rv) recyclerView = null
    }

    private var clickListener: ((Int, View) -> Unit)? = null

    fun setClickListener(l: ((Int, View) -> Unit)?) {
        this.clickListener = l
    }

    /**
     * Only exposed to subclasses through getItemListener; nothing in this class invokes it.
     */
    private var itemListener: ((Int, T) -> Unit)? = null

    // 构造时替换 ListAdapter 内部的 mDiffer，以便注册列表变化监听
    init {
        setupDiffer()
    }

    companion object {
        // 辅助：把点击的位置和视图回调给 click
        private fun dispatchClick(click: (Int, View) -> Unit, holder: BaseDiffViewHolder<*>, view: View) {
            // The position is read when the click happens, so it reflects moves since binding and
            // is RecyclerView.NO_POSITION (-1) if the row was removed.
            click(holder.bindingAdapterPosition, view)
        }

        // 辅助：列表改变时转发给 onCurrentListChanged
        private fun <T : Any, VB : ViewBinding> dispatchListChanged(
            adapter: BaseDiffAdapter<T, VB>,
            previousList: List<T>,
            currentList: List<T>
        ) {
            adapter.onCurrentListChanged(previousList, currentList)
        }
    }

    open class BaseDiffViewHolder<VB : ViewBinding>(val binding: VB) :
        RecyclerView.ViewHolder(binding.root)

    // 允许子类实现 createBinding 返回当前类中声明的 VB；若实际返回 ViewBinding 则进行受控的未检查转换
    protected abstract fun createBinding(inflater: android.view.LayoutInflater, parent: ViewGroup, viewType: Int): ViewBinding

    protected abstract fun bindItem(holder: BaseDiffViewHolder<VB>, position: Int, item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDiffViewHolder<VB> {
        val inflater = android.view.LayoutInflater.from(parent.context)
        val rawBinding: ViewBinding = createBinding(inflater, parent, viewType)
        // The cast is erased to ViewBinding and checks nothing here, so a binding of the wrong
        // class fails only where code uses it as the concrete VB.
        @Suppress("UNCHECKED_CAST")
        val binding = rawBinding as VB
        return BaseDiffViewHolder(binding)
    }

    protected fun getItemListener(): ((Int, T) -> Unit)? = itemListener

    fun setItemListener(q: ((Int, T) -> Unit)?) {
        this.itemListener = q
    }

    override fun onBindViewHolder(holder: BaseDiffViewHolder<VB>, position: Int) {
        // 如果设置了 clickListener，则自动为 root view 添加点击监听
        clickListener?.let { click ->
            holder.itemView.setDebouncedClick { view ->
                dispatchClick(click, holder, view)
            }
        }

        val item = getItem(position)
        bindItem(holder, position, item)
    }

    override fun submitList(list: List<T>?) {
        // 提交传入列表的副本，list 为 null 时提交空列表
        val copy = list?.toMutableList() ?: mutableListOf()
        // Copying matters because AsyncListDiffer ignores a submission that is the same instance
        // as its current list, so mutating one list and resubmitting it would never diff.
        super.submitList(copy)
    }

    private fun setupDiffer() {
        try {
            // Looks the field up by name; if it is absent, getDeclaredField throws
            // NoSuchFieldException, which is rethrown and makes construction fail.
            val field = ListAdapter::class.java.getDeclaredField("mDiffer")
            field.isAccessible = true
            // Updates go out through ListUpdateCallbackImp bound to this adapter, and diffing uses
            // the same diffCallback that ListAdapter received.
            val custom = AsyncListDiffer(
                ListUpdateCallbackImp(this),
                AsyncDifferConfig.Builder(diffCallback).build()
            )
            // 列表变化时转发到 onCurrentListChanged
            custom.addListListener { previousList, currentList ->
                dispatchListChanged(this, previousList, currentList)
            }
            // This runs inside init, after ListAdapter's constructor has built its own differ, so
            // the replacement is in place before any list can be submitted.
            field.set(this, custom)
        } catch (t: Throwable) {
            throw t
        }
    }
}
