/*
 * Shows one row per shared user with its user_name and ref_name, and forwards taps on the row's
 * delete view to the adapter's longClickListener along with the row position.
 */
package com.prinero.auvilink.mirelia.ui.account.share

import app.list.BindingListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.StatusItemBinding
import com.mirelia.model.SharedItemBean
import com.prinero.auvilink.mirelia.common.setDebouncedClick

class SharedUserAdapter : BindingListAdapter<SharedItemBean, StatusItemBinding>() {

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): StatusItemBinding {
        return StatusItemBinding.inflate(layoutInflater, parent, false)
    }

    override fun onBindItem(
        holder: BindingViewHolder<StatusItemBinding>,
        position: Int,
        itemData: SharedItemBean
    ) {
        holder.binding.subtitleView.text = itemData.user_name
        holder.binding.valueView.text = itemData.ref_name

        // The delete handler is attached only if a listener is set when the row is bound.
        this.longClickListener?.let { listener ->
            holder.binding.tvDelete.setDebouncedClick {
                // The position is read at tap time, so it reflects moves since binding;
                // RecyclerView gives -1 if the item is gone.
                listener.invoke(holder.bindingAdapterPosition, it)
            }
        }
    }
}
