/*
 * Builds a JoystickManager over the fragment's relative layout during initData, then gives it a
 * listener whose callbacks only write debug logs under this fragment's tag.
 */
package com.prinero.auvilink.mirelia.ui.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.callback2.PlaybackListener
import app.ui.binding.RelativeContentBinding
import com.prinero.auvilink.mirelia.base.BaseFragment
import com.prinero.util.LogHelper
import joystick.JoystickManager

class TouchViewFullFragment : BaseFragment<RelativeContentBinding>() {
    /**
     * lateinit and set in initData, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPTZViewControler: JoystickManager

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RelativeContentBinding {
        return RelativeContentBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // Created here rather than at field initialisation, because it needs
        // binding.relativeLayout. The later calls follow in order: attachToLayout, reveal(false),
        // then setAreaListener.
        mPTZViewControler = JoystickManager(activity, binding.relativeLayout)
        mPTZViewControler.attachToLayout()
        mPTZViewControler.reveal(false)
        mPTZViewControler.setAreaListener(TouchListener())
    }

    /**
     * Only onSeek logs the value it receives; the other callbacks log fixed text.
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
        private const val TAG = "TouchViewFullFragment"
    }
}
