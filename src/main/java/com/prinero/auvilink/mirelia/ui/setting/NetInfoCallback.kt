/*
 * Switches the settings screen between the ethernet and wifi rows according to which connection a
 * net-info result marks as current. Any other combination, such as current 1 with enableEth 0,
 * leaves both rows unchanged.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.view.View
import com.prinero.auvilink.bean.MyNetInfo
import com.prinero.auvilink.mirelia.common.Callback

class NetInfoCallback(
    private val fragment: SettingFragment
) : Callback<MyNetInfo.NetInfoResult> {
    override fun call(it: MyNetInfo.NetInfoResult) {
        // current: 1 = ethernet, 0 = wifi
        if (it.enableEth == 1 && it.current == 1) {
            fragment.binding.wifiSignalView.visibility = View.GONE
            fragment.binding.ethernetView.visibility = View.VISIBLE
        } else if (it.enableWifi == 1 && it.current == 0) {
            // The wifi row is reshown only when its signal text has already been set, so it stays
            // hidden until a signal value arrives.
            if (fragment.binding.wifiSignalText.text.isNotEmpty()) {
                fragment.binding.wifiSignalView.visibility = View.VISIBLE
            }
            fragment.binding.ethernetView.visibility = View.GONE
        }
    }
}
