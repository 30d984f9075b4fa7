/*
 * Hands each value of the detection mode's data flow to a new DetectionModeCollector.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.bean.devcie.DetectionModeJ
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class DetectionModeFlowCollector(
    private val detectionMode: DetectionModeJ,
    private val viewModel: AlarmLpVM
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // collectLatest cancels unfinished handling when a newer value arrives.
        detectionMode.data.collectLatest { data ->
            DetectionModeCollector(viewModel).invoke(data)
        }
    }
}
