/*
 * Hosts the detection-mode settings screen in a Compose view and hands that view the shared
 * settings view model.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ComposeFrameBinding
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.util.LogHelper

class DetectionModeFragment : AbstractSettingFragment<ComposeFrameBinding, IntelliAlarmViewModel>(
  IntelliAlarmViewModel::class
) {
  companion object Holder

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ComposeFrameBinding {
    return ComposeFrameBinding.inflate(inflater, container, false)
  }

  override fun initData(b: Bundle?) {
    super.initData(b)
    LogHelper.logDebug("NightModeFragment","initView: ")
    val device = SettingManager.getDevice()
    val detection = device?.detectionMode
    // A missing device, missing detection data, or data where hasData is false triggers
    // showLoadingTimeout. The Compose content below is set in every case.
    if(detection == null ||!detection.hasData()){
      showLoadingTimeout()
    }
    binding.composeView.setContent {
      DetectionCompose(settingViewModel)
    }
  }
}
