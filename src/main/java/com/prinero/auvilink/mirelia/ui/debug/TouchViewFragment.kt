/*
 * Shows the joystick panel layout and gives its touch view a listener that only writes debug logs
 * under this fragment's tag.
 */
package com.prinero.auvilink.mirelia.ui.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.callback2.PlaybackListener
import app.ui.binding.JoystickPanelBinding
import com.prinero.auvilink.mirelia.base.BaseFragment
import com.prinero.util.LogHelper

class TouchViewFragment : BaseFragment<JoystickPanelBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): JoystickPanelBinding {
        return JoystickPanelBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // The listener holds no reference to the fragment, so it is a nested class rather than an
        // inner one.
        binding.touchView.setAreaListener(TouchListener())
    }

    /**
     * Each callback writes one log line. Only onSeek includes its argument, the position.
     */
    private class TouchListener : PlaybackListener {
        override fun onSeek(position: Int) {
            LogHelper.logDebug(TAG, "onMove: $position")
        }

        override fun onPlay() {
            LogHelper.logDebug(TAG, "onDisable: ")
        }

        override fun onPause() {
            LogHelper.logDebug(TAG, "onActionUp: ")
        }

        override fun onStop() {
            LogHelper.logDebug(TAG, "onActionDown: ")
        }
    }

    companion object {
        private const val TAG = "TouchViewFragment"
    }
}
