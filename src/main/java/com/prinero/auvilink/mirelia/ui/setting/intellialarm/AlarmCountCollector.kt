/*
 * Applies a settings result to the view model. The Int in the pair picks which setting to refresh,
 * and ids other than the four listed do nothing. Each handled branch calls baseRefresh first, then
 * emits the stored value to its mutable flow and updates the matching UI fields.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.ui.setting.AlarmFormatter
import kotlinx.coroutines.CoroutineScope

/**
 * 设置结果回调：按消息 ID 刷新对应的设置项
 */
class AlarmCountCollector(
    private val result: Pair<Int, Boolean>,
    private val viewModel: AlarmLpVM
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (result.first) {
            1007 -> {
                viewModel.baseRefresh()
                // If the pair's Boolean is true, only baseRefresh runs and nothing is emitted.
                if (result.second) return
                viewModel.mutableBodySenseLevel.emit(viewModel.bodySenseLevel)
                viewModel.isUiEnabled = viewModel.bodySenseLevel > 0
                viewModel.sensitivityUi = AlarmFormatter.levelToSensitivity(viewModel.bodySenseLevel)
            }

            1008 -> {
                viewModel.baseRefresh()
                if (result.second) return
                viewModel.mutableWhiteLightLevel.emit(viewModel.whiteLightLevel)
                viewModel.isUiEnabled = viewModel.whiteLightLevel > 0
                // Shifts the level down by one: level 3 gives 2, and level 0 gives -1 while the UI
                // is disabled.
                viewModel.sensitivityUi = viewModel.whiteLightLevel - 1
            }

            1023 -> {
                viewModel.baseRefresh()
                if (result.second) return
                viewModel.mutablePirGap.emit(viewModel.getPirGapValue())
                viewModel.setPirGapUi(viewModel.getPirGapValue())
            }

            1028 -> {
                viewModel.baseRefresh()
                if (result.second) return
                viewModel.mutableWhiteLightEnabled.emit(viewModel.isWhiteLightEnabled())
                viewModel.setWhiteLightEnabledUi(viewModel.isWhiteLightEnabled())
            }
        }
    }
}
