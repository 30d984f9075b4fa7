package com.prinero.auvilink.mirelia.ui.setting

import android.view.View
import com.prinero.auvilink.bean.MyNetInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class NetInfo4gEmitter(
    private val scope: CoroutineScope,
    private val fragment: SettingFragment
) : FlowCollector<MyNetInfo.Info4g> {
    override suspend fun emit(value: MyNetInfo.Info4g) = with(scope) {
        // curSim of -1 means no SIM is in use
        if (value.curSim != -1) {
            // Icon and text both come from signal4g.
            val h = SettingFormatter.signalIcon(value.signal4g)
            val s = SettingFormatter.signalText(value.signal4g)
            // This emitter shows the row here; with curSim of -1 it is hidden below.
            fragment.binding.signal4gView.visibility = View.VISIBLE
            fragment.binding.signal4gIcon.setImageResource(h)
            fragment.binding.signal4gText.text = s
        } else {
            fragment.binding.signal4gView.visibility = View.GONE
        }
    }
}
