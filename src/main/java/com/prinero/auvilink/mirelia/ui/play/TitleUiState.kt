/*
 * Immutable title-bar state: visibility flags for the bar, settings and share, plus a subtitle and
 * a title string resource.
 */
package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.mirelia.R

data class TitleUiState(
    val isVisible: Boolean = true,
    val subtitle: String = "我的设备",
    val titleRes: Int = R.string.offline,
    val settingVisible: Boolean = true,
    val shareVisible: Boolean = true
)
