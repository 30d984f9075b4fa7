/*
 * Holds the UI state for the duration picker.
 */
package com.prinero.auvilink.mirelia.ui.setting.cloud

/**
 * current is an index into list, not a duration value.
 */
data class CloudDurationUIData(
    val current: Int,        // 当前选中
    val list: List<DurationBean>,// 回放时长列表
    val batterHint: Boolean, // 是否需要显示电池提示
)
