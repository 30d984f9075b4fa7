/*
 * Base RecyclerView list adapter that holds rows as Any and creates ViewBinding-backed holders
 * through the subclass's inflateBinding. During construction it uses reflection to replace
 * ListAdapter's private differ with its own AsyncListDiffer, which dispatches updates to this
 * adapter and forwards list changes to onCurrentListChanged. submitList feeds that differ.
 * onBindViewHolder goes through bindItem, which attaches the optional debounced click handler
 * before handing the item to onBindItem.
 */
package app.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prinero.auvilink.mirelia.common.setDebouncedClick

abstract class BindingListAdapter(
    private val diffCallback: DiffUtil.ItemCallback<Any> = DiffCallback()
) : ListAdapter<Any, BindingListAdapter.BindingViewHolder>(diffCallback) {

    private var recyclerView: RecyclerView? = null
    private var clickListener: ((Int, View) -> Unit)? = null
    private var longClickListener: ((Int, View) -> Unit)? = null

    /**
     * Runs after ListAdapter's constructor has built its own differ, so the replacement is in
     * place before any list can be submitted.
     */
    init {
        initDiffer()
    }

    fun setLongClickListener(block: ((Int, View) -> Unit)?) {
        longClickListener = block
    }

    fun getRecyclerView(): RecyclerView? = recyclerView

    override fun submitList(list: List<Any>?) {
        // A fresh ArrayList on every call means AsyncListDiffer never sees the same list reference
        // twice, so resubmitting a list the caller mutated still triggers a diff. A null list
        // becomes an empty list, which removes every row.
        super.submitList(ArrayList<Any>().apply { if (list != null) addAll(list) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = inflateBinding(LayoutInflater.from(parent.context), parent, viewType)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    open fun bindItem(holder: BindingViewHolder, position: Int) {
        // The handler reads bindingAdapterPosition when the click happens rather than using the
        // bound position, so the index stays current after rows move without being rebound.
        clickListener?.let { block ->
            holder.itemView.setDebouncedClick { view ->
                block.invoke(holder.bindingAdapterPosition, view)
            }
        }

        // getItem reads from the replaced differ's current list, because ListAdapter routes item
        // lookups through the mDiffer field.
        onBindItem(holder, position, getItem(position))
    }

    protected abstract fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding

    protected abstract fun onBindItem(holder: BindingViewHolder, position: Int, item: Any)

    protected fun getLongClickListener(): ((Int, View) -> Unit)? = longClickListener

    // Swaps the adapter's internal differ for one built on a custom update callback
    private fun initDiffer() {
        // Reflection depends on the superclass field being named "mDiffer". A rename throws
        // NoSuchFieldException during construction.
        val diffField = ListAdapter::class.java.getDeclaredField("mDiffer")
        // The field is private in ListAdapter, so access must be opened before set() can write it.
        diffField.isAccessible = true

        // AdapterListUpdateCallback turns the diff results into notifyItem calls on this adapter.
        val differ = AsyncListDiffer<Any>(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(diffCallback).build()
        )
        // ListAdapter registers its onCurrentListChanged hook only on its own differ, so the
        // replacement must forward that hook itself or subclasses lose the callback.
        differ.addListListener { previousList, currentList ->
            onCurrentListChanged(previousList, currentList)
        }
        diffField.set(this, differ)
    }

    /**
     * Exposes the binding so onBindItem can cast it to the concrete binding type it inflated.
     */
    open class BindingViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
}
