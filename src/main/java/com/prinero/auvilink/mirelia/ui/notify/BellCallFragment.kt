/*
 * Runs the incoming-call screen for one device by sending CallIntent values to a
 * NotifyCallViewModel and rendering what it emits. The NotifyCallViewModel wraps the
 * activity-scoped BellCallViewModel, which supplies deviceId, deviceInfo and isVideo and receives
 * the final CallEvent. The countdown is requested in onCreate, a time revision in each onStart,
 * and the two buttons send Answer or Reject. State updates refresh the time texts. Each effect
 * either closes the activity or opens IPCameraActivity, then reports Busy or Exit.
 */
package com.prinero.auvilink.mirelia.ui.notify

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ItemBinding
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseVmFragment
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.ui.play.IPCameraActivity
import kotlinx.coroutines.launch
import stack.ActivityStack

/**
 * Incoming-call screen. Its view model is built from the host activity's BellCallViewModel, and
 * call outcomes are reported back to that same object.
 */
class BellCallFragment :
    BaseVmFragment<ItemBinding, NotifyCallViewModel>(NotifyCallViewModel::class) {

    /**
     * Scoped to the host activity, so the same BellCallViewModel instance is shared with it and
     * survives this fragment.
     */
    private val bellCallVM: BellCallViewModel by activityViewModels()

    /**
     * The factory ignores modelClass and always builds a NotifyCallViewModel around bellCallVM.
     * The unchecked cast holds only because this delegate requests that one class.
     */
    override val viewModel: NotifyCallViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return NotifyCallViewModel(bellCallVM) as T
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ItemBinding {
        return ItemBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.txtTitle.text = getString(R.string.ipcam_hint_call, bellCallVM.deviceId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment, for example after rotation, runs onCreate again and sends
        // CountDown again to the retained view model.
        viewModel.handleIntent(CallIntent.CountDown)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so ReviseTime is sent each time, not
        // just once.
        viewModel.handleIntent(CallIntent.ReviseTime)
    }

    override fun bindEvents() {
        super.bindEvents()
        binding.item_play.setDebouncedClick {
            viewModel.handleIntent(CallIntent.Answer)
        }
        binding.item_menu.setDebouncedClick {
            viewModel.handleIntent(CallIntent.Reject)
        }
    }

    override fun observeData() {
        super.observeData()
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on the next start, so the texts show the
            // latest state.
            viewModel.uiState.flowWithLifecycle(stateOwner.lifecycle, Lifecycle.State.STARTED).collect { state ->
                binding.item_detail.text = state.eventTime
                binding.item_subtitle.text = getString(R.string.ipcam_alarm_prefix, state.remainTime)
            }
        }
        val effectOwner = viewLifecycleOwner
        effectOwner.lifecycleScope.launch {
            // CREATED keeps collection running while the fragment is stopped, so effects emitted
            // in the background are still handled while the view exists.
            viewModel.effects.flowWithLifecycle(effectOwner.lifecycle, Lifecycle.State.CREATED)
                .collect { effect ->
                    when (effect) {
                        CallUiEffect.Busy -> {
                            // The activity is finished before the event goes to bellCallVM.
                            ActivityStack.finish(activity)
                            bellCallVM.sendEvent(CallEvent.Busy)
                        }
                        CallUiEffect.GoMain -> {
                            ActivityStack.finish(activity)
                            bellCallVM.sendEvent(CallEvent.Exit)
                        }
                        CallUiEffect.GoPlay -> {
                            // Started from the application context, so a new task is required
                            val app = activity.application
                            val intentPlay = Intent(activity, IPCameraActivity::class.java).apply {
                                putExtra("deviceInfo", bellCallVM.deviceInfo)
                                // The demandStop extra carries the isVideo flag.
                                putExtra("demandStop", bellCallVM.isVideo)
                                putExtra("deviceId", bellCallVM.deviceId)
                                putExtra("key_video_call", true)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            app.startActivity(intentPlay)
                            // Unlike the other branches, this one reports Exit without finishing
                            // the activity.
                            bellCallVM.sendEvent(CallEvent.Exit)
                        }
                    }
                }
        }
    }

    companion object
}
