/*
 * Popup that offers three ways to add a device; each tap passes a code to onClick (0 AP, 1 BLE, 2
 * manual), then dismisses the popup.
 */
package com.prinero.auvilink.mirelia.ui.add

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.databinding.PopupAddTypeBinding

class AddMethodPopup(
    private val context: Context,
    private val onClick: (Int) -> Unit
) : PopupWindow() {
    private lateinit var binding: PopupAddTypeBinding

    init {
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        // Runs inside init, so binding and contentView are set before the popup is shown.
        setupViews()
    }

    private fun setupViews() {
        binding = PopupAddTypeBinding.inflate(
LayoutInflater.from(context))
        // 设置PopupWindow的内容
        contentView = binding.root
        // 设置PopupWindow的宽高
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        // WRAP_CONTENT sizes the popup to the inflated layout.
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置点击事件回调
        with(binding) {
            tvAddAp.setDebouncedClick { onApClick(it) }
            tvAddBle.setDebouncedClick { onBleClick(it) }
            tvAddManual.setDebouncedClick { onManualClick(it) }
        }
    }

    // 0: add via AP
    private fun onApClick(view: View) {
        // onClick runs before dismiss, so the callback fires while the popup is still showing.
        onClick.invoke(0)
        dismiss()
    }

    // 1: add via BLE
    private fun onBleClick(view: View) {
        onClick.invoke(1)
        dismiss()
    }

    // 2: add manually
    private fun onManualClick(view: View) {
        onClick.invoke(2)
        dismiss()
    }
}
