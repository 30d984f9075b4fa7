/*
 * Collects the RB light alarm flow into one RBLightAlarmCollector; collectLatest cancels an update
 * still running when newer data arrives.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.bean.devcie.RBLightAlarmJ
import kotlinx.coroutines.flow.collectLatest

class RBLightAlarmObserver(private val rbLightAlarm: RBLightAlarmJ, private val viewModel: IntelliAlarmViewModel) {
    suspend operator fun invoke() {
        rbLightAlarm.getData().collectLatest(RBLightAlarmCollector(this.viewModel)::invoke)
    }
}
