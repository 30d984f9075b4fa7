/*
 * Hosts the auto-renewal screen. It draws RenewalScreen inside the frame that getWithTitle builds.
 * Once the content is ready, it starts two collectors on the view model: one reacts to renewal
 * results, and the other calls show or dismiss on getConfig() to follow the loading flag. Both
 * collectors run only while the activity is at least STARTED.
 */
package com.prinero.auvilink.mirelia.ui.orders

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseVMComponentActivity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import widget.getWithTitle

class RenewalActivity : BaseVMComponentActivity<RenewalViewModel>(RenewalViewModel::class) {

    companion object

    @Composable
    override fun renderContent() {
        // Pads by the safe-drawing insets so the title and content stay clear of the system bars
        // and display cutouts.
        val rootMod = Modifier.windowInsetsPadding(WindowInsets.safeDrawing)
        getWithTitle(R.string.auto_renew, rootMod, onBack = { finish() }) {
            RenewalScreen(viewModel)
        }
    }

    override fun onContentReady() {
        super.onContentReady()
        val vm = viewModel

        lifecycleScope.launch {
            // flowWithLifecycle stops collecting when the activity drops below STARTED and starts
            // again when it returns.
            vm.renewalEvents
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        // Posts the cancel event to EventBus subscribers first, then closes this
                        // screen.
                        RenewalResult.CancelSuccess -> {
                            EventBus.getDefault().post(TestEvent("action_cancel_renewal"))
                            finish()
                        }
                    }
                }
        }

        lifecycleScope.launch {
            vm.loading
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Each emission maps to one call: true calls show and false calls dismiss, so
                    // repeated values repeat the call.
                    if (it) {
                        getConfig().show()
                    } else {
                        getConfig().dismiss()
                    }
                }
        }
    }
}
