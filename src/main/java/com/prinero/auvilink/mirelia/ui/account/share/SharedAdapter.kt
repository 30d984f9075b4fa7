/*
 * Shows each SharedItemBean as a row with user_name and ref_name, and reports taps on the row's
 * delete icon to one listener. Set the listener before rows are bound, because bindItem attaches
 * the click handler only when a listener already exists.
 */
package com.prinero.auvilink.mirelia.ui.account.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirelia.model.SharedItemBean
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.adapter.BaseDiffAdapter
import com.prinero.auvilink.mirelia.databinding.ItemDeviceSharedBinding

class SharedAdapter() : BaseDiffAdapter<SharedItemBean, ItemDeviceSharedBinding>() {

    /** Told (position, view) when a row's delete icon is tapped. */
    private var itemListener: ((Int, View) -> Unit)? = null

    /**
     * Replaces any earlier listener. Rows already bound keep the listener captured at bind time
     * until they are bound again.
     */
    fun setOnItemClickListener(listener: (Int, View) -> Unit) {
        itemListener = listener
    }

    override fun createBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemDeviceSharedBinding {
        return ItemDeviceSharedBinding.inflate(layoutInflater, parent, false)
    }

    override fun bindItem(
        holder: BaseDiffViewHolder<ItemDeviceSharedBinding>,
        position: Int,
        itemData: SharedItemBean
    ) {
        val binding = holder.binding
        binding.statusText.text = itemData.user_name
        binding.detailText.text = itemData.ref_name
        itemListener?.let {
            // The position is read at tap time, so it reflects moves since binding. It can be
            // RecyclerView.NO_POSITION (-1) while a row is being removed.
            binding.tvDelete.setDebouncedClick { view ->
                it.invoke(holder.bindingAdapterPosition, view)
            }
        }
    }
}
