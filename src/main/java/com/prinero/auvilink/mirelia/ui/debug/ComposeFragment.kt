package com.prinero.auvilink.mirelia.ui.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ComposeFrameBinding
import com.prinero.auvilink.mirelia.base.BaseVmFragment

/**
 * Hosts showTestScreen in a ComposeView. DebugViewModel comes from the base class as vm, and the
 * screen reads its state from it.
 */
class ComposeFragment : BaseVmFragment<ComposeFrameBinding, DebugViewModel>(DebugViewModel::class) {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ComposeFrameBinding {
        return ComposeFrameBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.composeView.setContent {
          showTestScreen(vm)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
