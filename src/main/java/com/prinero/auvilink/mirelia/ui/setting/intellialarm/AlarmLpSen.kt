/*
 * Pairs an index, senIndex, with a list of ModeOption items.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.customviews.compose.components.ModeOption

data class AlarmLpSen(
  val senIndex: Int,
  val items: List<ModeOption>
)
