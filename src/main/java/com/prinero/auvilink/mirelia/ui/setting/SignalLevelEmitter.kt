/*
 * Applies a Triple of numbers to the setting screen: the first two decide whether the record view
 * shows, and the third sets the signal level on supported device types.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.view.View
import com.prinero.auvilink.mirelia.common.onSingleClick
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class SignalLevelEmitter(private val scope: CoroutineScope, private val fragment: SettingFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val triple = value as Triple<*, *, *>
        // The record view shows only when first and second are both zero, e.g. (0, 0, 3); (0, 1,
        // 3) hides it and attaches the click handler.
        if ((triple.first as Number).toInt() == 0 &&  (triple.second as Number).toInt()== 0) {
            fragment.binding.recordView.visibility = View.VISIBLE
        } else {
            fragment.binding.recordView.visibility = View.GONE
            // default click interval
            fragment.binding.clRecord.onSingleClick { fragment.onClick(it) }
        }
        if (!DeviceTypeHelper.isSupportedType( fragment.deviceInfo.deviceType)) {
            fragment.binding.signalView.visibility = View.GONE
        } else {
            fragment.binding.signalView.visibility = View.VISIBLE
            fragment.binding.signalView.setLevel((triple.third as Number).toInt())
        }
    }
}
