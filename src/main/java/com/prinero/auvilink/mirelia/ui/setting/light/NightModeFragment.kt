/*
 * Hosts the night-mode screen by inflating a Compose frame and filling it with NightModeCompose,
 * bound to the infrared light mode view model from the base class.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import app.ui.binding.ComposeFrameBinding

import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import com.prinero.util.LogHelper

class NightModeFragment : AbstractSettingFragment<ComposeFrameBinding, InfraredLightModeViewModel>(InfraredLightModeViewModel::class) {

    companion object {}

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ComposeFrameBinding =
        ComposeFrameBinding.inflate(inflater, container, false)

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        LogHelper.logDebug("NightModeFragment", "initView: ")
        // 如果ViewModel中没有数据，先重新加载设置
        if (!settingViewModel.hasModeData()) {
            showLoadingTimeout()
        }
        binding.composeView.setContent {
            NightModeCompose(viewModel = settingViewModel)
        }
    }
}
