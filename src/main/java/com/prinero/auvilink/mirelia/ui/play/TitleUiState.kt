package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.mirelia.R

data class TitleUiState(
    val visible: Boolean = true,
    val title: String = "我的设备",
    val subtitle: Int = R.string.offline,
    val settingVisible: Boolean = true,
    val shareVisible: Boolean = true
)
