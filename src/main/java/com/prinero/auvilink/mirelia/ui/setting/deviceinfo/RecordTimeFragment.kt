/*
 * Hosts the record-time Compose list inside a settings fragment and ties it to the settings page's
 * title bar. When the view is created, it posts a title change and resets the pending duration.
 * The list then changes only the pending value. A matching event on the page's settingsStateFlow
 * calls applyCustomDuration to commit it.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.device.IgnoreEffect
import app.device.ESTitleChange
import app.ui.binding.ComposeFrameBinding
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Shares the view model of the record page that opens it; a fragment that the system recreates
 * gets none and uses its own.
 */
class RecordTimeFragment(viewModel: RecordModeViewModel? = null) :
    AbstractSettingFragment<ComposeFrameBinding, RecordModeViewModel>(RecordModeViewModel::class) {

    /**
     * This holds the view model passed by the opener and stays null when the system recreates the
     * fragment.
     */
    private val recordVM = viewModel

    override val settingViewModel: RecordModeViewModel
        get() = recordVM ?: super.settingViewModel

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ComposeFrameBinding {
        return ComposeFrameBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The content is set after super.initData, and it reads settingViewModel, so it uses the
        // shared model when one was passed.
        binding.composeView.setContent {
            RecordTimeView(settingViewModel)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageViewModel.postSettingsEvent(
            ESTitleChange(
                getString(R.string.str_auto_record),
                getString(R.string.notify1_auto_stop_recording_after_reaching)
            )
        )
        // This runs on every view creation, after the title is posted, so the list does not start
        // from a choice left pending on an earlier visit.
        settingViewModel.resetPendingDuration()
    }

    override fun observeData() {
        super.observeData()
        // flowWithLifecycle pauses collection while the view is below STARTED. launchIn on the
        // view's lifecycleScope cancels collection when the view is destroyed, so a replaced view
        // never applies a duration.
        pageViewModel.settingsStateFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                when (it) {
                    is IgnoreEffect -> {
                        // Only the title bar's save (IgnoreEffect) applies the pending choice.
                        // Other settings events are ignored here.
                        settingViewModel.applyCustomDuration()
                    }
                    else -> Unit
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

}
