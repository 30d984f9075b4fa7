/*
 * Collects the detection mode's data flow into one DetectionModeCollector; collectLatest cancels
 * an update still running when newer data arrives.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.bean.devcie.DetectionModeJ
import kotlinx.coroutines.flow.collectLatest

class DetectionDataObserver(private val detectionMode: DetectionModeJ, private val viewModel: IntelliAlarmViewModel) {
    suspend operator fun invoke() {
        detectionMode.getData().collectLatest(DetectionModeCollector(this.viewModel)::invoke)
    }
}
