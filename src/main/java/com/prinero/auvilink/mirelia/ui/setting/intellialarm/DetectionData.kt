/*
 * Builds detection option lists for the non-V1 screen, either as a fixed default or filtered by a
 * device's support bitmask. Each option pairs a label resource with a mode number. The device's
 * mode value is kept unchanged as the single selected mode.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.DetectionModeJ
import com.prinero.customviews.compose.components.DetectionModeOption

data class DetectionData(val mode: Int,val list: List<DetectionModeOption> ) {
  companion object Factory {
    /**
     * The default lists all three modes and selects mode 0, whatever the device supports.
     */
    fun defaultData(): DetectionData {
      return DetectionData(
        0,
        ArrayList<DetectionModeOption>().apply {
          add(
            DetectionModeOption(
              R.string.Device_md_set_detection1,
              0
            )
          )
          add(
            DetectionModeOption(
              R.string.Device_md_set_detection2,
              1
            )
          )
          add(
            DetectionModeOption(
              R.string.Device_md_set_detection3,
              2
            )
          )
        },
      )
    }

    fun DetectionModeJ.DetectionModeJData.toDetectionData(): DetectionData {
      val options =  ArrayList<DetectionModeOption>()
      // Bit n of support enables mode n. For example, support 5 (binary 101) yields modes 0 and 2,
      // and support 0 yields an empty list.
      if (support.and(1) == 1) {
        options.add(DetectionModeOption(R.string.Device_md_set_detection1,  0 ))
      }
      if (support.shr(1).and(1) == 1) {
        options.add(DetectionModeOption(R.string.Device_md_set_detection2,  1 ))
      }
      if (support.shr(2).and(1) == 1) {
        options.add(DetectionModeOption(R.string.Device_md_set_detection3,  2 ))
      }
      return DetectionData(this.mode, options)
    }
  }
}
