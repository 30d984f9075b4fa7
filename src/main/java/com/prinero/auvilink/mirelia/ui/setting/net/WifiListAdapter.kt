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

class WifiListAdapter(context: Context, list: List<WifiInfoBean> = emptyList()) :
    BaseListAdapter<WifiInfoBean>(context, list) {

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<*> {
        val binding = ThreeLabelBinding.inflate(layoutInflater, parent, false)
        return WifiViewHolder(binding)
    }

    inner class WifiViewHolder(binding: ThreeLabelBinding) : BindingViewHolder<ThreeLabelBinding>(binding) {

        override fun onBind(item: Any, position: Int) {
            bindBean(item as WifiInfoBean, position)
        }

        fun bindBean(bean: WifiInfoBean, position: Int) {
            if (!bean.valid) {
                binding.root.visibility = View.GONE

            } else {
                binding.firstLabel.text = bean.ssid
                if (bean.connected) {
                    binding.firstLabel.setTextColor(ContextCompat.getColor(context, R.color.theme));
                    binding.thirdLabel.visibility = View.VISIBLE
                } else {
                    binding.firstLabel.setTextColor(ContextCompat.getColor(context, R.color.text_content));
                    binding.thirdLabel.visibility = View.GONE
                }
                binding.secondLabel.text = getFormattedString(context, R.string.wifi_level_format, bean.level)
                binding.dividerView.setVisibility(if (position < items.size - 1) View.VISIBLE else View.GONE)
            }
        }
    }
}
