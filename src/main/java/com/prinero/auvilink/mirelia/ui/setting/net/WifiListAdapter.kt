/*
 * Shows Wi-Fi networks in a list, one three-label row per WifiInfoBean. The base adapter calls
 * createViewHolder for each row, and onBind casts the item and passes it to bindBean. bindBean
 * hides invalid rows, colours the connected network with the theme colour and shows its tip,
 * formats the signal level, and draws a separator under every row except the last.
 */
package com.prinero.auvilink.mirelia.ui.setting.net

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.prinero.auvilink.mirelia.R
import app.ui.binding.ThreeLabelBinding
import com.prinero.auvilink.mirelia.base.BaseListAdapter
import com.prinero.auvilink.mirelia.common.getFormattedString

/**
 * The beans are copied into an untyped mutable list for the base adapter, so every item placed in
 * it must be a WifiInfoBean, because onBind casts each one.
 */
class WifiListAdapter(context: Context, list: List<WifiInfoBean> = emptyList()) :
    BaseListAdapter(context, list.toMutableList<Any?>()) {

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        val binding = ThreeLabelBinding.inflate(layoutInflater, parent, false)
        return WifiViewHolder(binding)
    }

    inner class WifiViewHolder(private val binding: ThreeLabelBinding) : BindingViewHolder(binding) {

        override fun onBind(item: Any?, position: Int) {
            bindBean(item as WifiInfoBean, position)
        }

        fun bindBean(bean: WifiInfoBean, position: Int) {
            // Invalid entries stay in the list but collapse to GONE, so the item count and
            // positions do not change.
            if (!bean.valid) {
                binding.root.visibility = View.GONE

            } else {
                binding.root.visibility = View.VISIBLE
                binding.txtWifiName.text = bean.ssid
                if (bean.connected) {
                    binding.txtWifiName.setTextColor(ContextCompat.getColor(getContext(), R.color.theme));
                    binding.txtWifiTip.visibility = View.VISIBLE
                } else {
                    binding.txtWifiName.setTextColor(ContextCompat.getColor(getContext(), R.color.text_content));
                    binding.txtWifiTip.visibility = View.GONE
                }
                binding.txtWifiStatus.text = getContext().getFormattedString(R.string.wifi_level_format, bean.level)
                // With 3 items, positions 0 and 1 show the separator and position 2 hides it.
                binding.separatorCardTop.setVisibility(if (position < getItems().size - 1) View.VISIBLE else View.GONE)
            }
        }
    }
}
