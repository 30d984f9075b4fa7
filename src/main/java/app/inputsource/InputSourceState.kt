package app.inputsource

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * [InputSourceManager] 的实现，用可观察的状态保存当前输入源。
 */
internal class InputSourceState(
    source: InputSource,
    /**
     * 由创建者提供的回调。
     */
    private val owner: (InputSource) -> Boolean,
) : InputSourceManager {
    /**
     * 用于存储当前输入源的可变状态。
     */
    override var source: InputSource by mutableStateOf(source)
}
