package app.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.c_2
import androidx.recyclerview.widget.d_2
import androidx.recyclerview.widget.h_2
import androidx.recyclerview.widget.p_2
import com.prinero.auvilink.mirelia.common.setDebouncedClick

/**
 * The differ installed in init is built from diffCallback, so a custom callback passed here is
 * used.
 */
abstract class BindingListAdapter(
    private val diffCallback: h_2.f_2<Any> = DiffCallback()
) : p_2<Any, BindingListAdapter.BindingViewHolder>(diffCallback) {

    private var recyclerView: RecyclerView? = null
    private var clickListener: ((Int, View) -> Unit)? = null
    private var longClickListener: ((Int, View) -> Unit)? = null

    init {
        initDiffer()
    }

    fun setLongClickListener(block: ((Int, View) -> Unit)?) {
        longClickListener = block
    }

    fun getRecyclerView(): RecyclerView? = recyclerView

    override fun e(list: List<Any>?) {
        // Copies into a new ArrayList so the caller's list is never held. Null becomes an empty
        // list.
        super.e(ArrayList<Any>().apply { if (list != null) addAll(list) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = inflateBinding(LayoutInflater.from(parent.context), parent, viewType)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    open fun bindItem(holder: BindingViewHolder, position: Int) {
        clickListener?.let { block ->
            holder.itemView.setDebouncedClick { view ->
                block.invoke(holder.bindingAdapterPosition, view)
            }
        }

        onBindItem(holder, position, c(position))
    }

    protected abstract fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): b7.a_2

    protected abstract fun onBindItem(holder: BindingViewHolder, position: Int, item: Any)

    protected fun getLongClickListener(): ((Int, View) -> Unit)? = longClickListener

    // Swaps the adapter's internal differ for one built on a custom update callback
    private fun initDiffer() {
        // Reflection depends on the superclass field being named "n". A rename throws
        // NoSuchFieldException during construction.
        val diffField = p_2::class.java.getDeclaredField("n")
        diffField.isAccessible = true

        val differ = d_2<Any>(
            AdapterListUpdateCallback(this),
            c_2.a_2(diffCallback).a()
        )
        // The swapped differ must still report list changes, or the adapter's change hook is never
        // called.
        differ.a { previousList, currentList ->
            d(previousList, currentList)
        }
        diffField.set(this, differ)
    }

    open class BindingViewHolder(val binding: b7.a_2) : RecyclerView.f0_2(binding.root)
}
