package com.prinero.auvilink.mirelia.ui.setting.intellialarm

/** A tone of the voice alarm: the file on the device, the label shown for it and its folder. */
data class VoiceAlarmItem(val name: String, val displayName: String, val path: String)
