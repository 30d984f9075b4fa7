/*
 * Converts device detection data into V1 options, where both support and mode are bitmasks. Bit n
 * of support decides whether mode n is listed, and bit n of mode decides whether that option
 * starts checked.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.DetectionModeJ
import com.prinero.customviews.compose.components.DetectionOptionV1

data class DetectionDataV1(val list: List<DetectionOptionV1>) {
  companion object Factory {
    fun DetectionModeJ.DetectionModeJData.toDetectionDataV1(): DetectionDataV1 {
      val options =  ArrayList<DetectionOptionV1>()
      // For example, support 11 (binary 1011) with mode 2 (binary 0010) gives options 0, 1 and 3,
      // with only option 1 checked.
      if (support.and(1) == 1) {
        options.add(DetectionOptionV1(R.string.Device_md_set_detection1,  0 , mode.and(1) == 1))
      }
      if (support.shr(1).and(1) == 1) {
        options.add(DetectionOptionV1(R.string.Device_md_set_detection2,  1 , mode.shr(1).and(1) == 1))
      }
      if (support.shr(2).and(1) == 1) {
        options.add(DetectionOptionV1(R.string.Device_md_set_detection_pet_mode,  2, mode.shr(2).and(1) == 1))
      }
      if (support.shr(3).and(1) == 1) {
        options.add(DetectionOptionV1(R.string.Device_md_set_detection_sound_mode,  3, mode.shr(3).and(1) == 1))
      }
      return DetectionDataV1(options)
    }
  }
}
