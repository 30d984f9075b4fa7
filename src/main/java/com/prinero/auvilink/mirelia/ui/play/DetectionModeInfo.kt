package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.mirelia.bean.devcie.DetectionModeJ

/**
 * The device's alarm switch (-1 until known) and, for version 1 detection data, each detection
 * type the device supports with whether it is on.
 */
data class DetectionModeInfo(val alarm: Int, val modes: List<Pair<Int, Boolean>>)

/**
 * Version 0 sends a single mode value; version 1 sends bit masks, so it has no single value (-1).
 */
val DetectionModeJ.DetectionModeJData.detection: Int
    get() = if (version == 0) mode else -1

/**
 * Bits 0..3 of mode tell whether a type is on, the same bits of support whether it exists: mode
 * 0b0101 and support 0b0111 give [(0,true),(1,false),(2,true)].
 */
val DetectionModeJ.DetectionModeJData.modes: List<Pair<Int, Boolean>>
    get() = if (version != 1) emptyList() else listOf(0, 1, 2, 3)
        .map { mode -> mode to ((this.mode shr mode) and 1 == 1) }
        .filter { pair -> (support shr pair.first) and 1 == 1 }
