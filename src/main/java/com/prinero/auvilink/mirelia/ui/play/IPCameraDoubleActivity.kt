package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.network.LiveVideoPlayer
import android.graphics.Color
import android.view.Gravity
import android.view.View

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope

import app.ui.binding.CalendarPanelBinding
import app.ui.binding.VideoPlayerBinding

import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.bean.devcie.GunBallLinkJ
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.setOnVisibilityChanged
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.network.DualStreamMode
import com.prinero.auvilink.network.JJDrawerDouble
import com.prinero.auvilink.network.GestureCallback
import com.prinero.util.LogHelper

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IPCameraDoubleActivity : IPCameraActivity() {

    private var _binding: VideoPlayerBinding? = null

    override val viewModel: GunBallLinkViewModel by viewModels()
    private var controlsVisible: Boolean = true

    private val sendRunnable = Runnable {
        maybeSend()
    }

    private val hideControlsRunnable = Runnable {
        hideControls()
    }

    /**
     * This throws if read before setContentLayout has assigned _binding.
     */
    protected val binding: VideoPlayerBinding
        get() = _binding!!

    override fun initViews() {
        super.initViews()
        bottomReplay4.setBackgroundColor(Color.parseColor("#64000000"))
        binding.ivDoubleSwitch.setDebouncedClick {
            if (!canToggleLayout()) return@setDebouncedClick
            // The layout is toggled only when connectState is 1.
            if (connectState == 1) drawer.toggleLayout()
        }
        startVideoCallIfNeeded()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun setPlayControlsEnabled() {
        super.setPlayControlsEnabled()
    }

    override fun setLiveControlsEnabled() {
        super.setLiveControlsEnabled()
    }

    override fun setPlayControlsDisabled() {
        super.setPlayControlsDisabled()
    }

    override fun onConnectStateChanged(state: Int) {
        super.onConnectStateChanged(state)
        if (state == 1) {
            loadGunBallLink()
            refreshControls()
        }
    }

    override fun addLayoutListener() {
        super.addLayoutListener()
        // Move the record time label when the play controls appear or hide
        ll_play_control.setOnVisibilityChanged {
            if (!isLandscape && mLl_record_time.visibility == View.VISIBLE) {
                bottomReplayParams.bottomMargin = when (it) {
                    View.VISIBLE -> dpToPx(44)
                    else -> dpToPx(10)
                }
                mLl_record_time.layoutParams = bottomReplayParams
            }
        }
    }

    override fun updateControlBarVisibility() {
    }

    override fun setupReplayBar() {
    }

    override fun setupPtzPanel() {
    }

    /**
     * Local camera mode and cloud-subscribed live force controlsVisible to true whatever is
     * passed, matching showControls, which never schedules an auto-hide in those modes.
     */
    override fun setControllerVisible(visible: Boolean, fadeDelay: Int) {
        controlsVisible = visible
        if (localCameraMode || (cloudSubscribed && currentPlayMode == PlayMode.LIVE))
            controlsVisible = true
        if (visible) {
            when (fadeDelay) {
                IPCameraActivity.AUTO_HIDE_DELAY -> {
                    maybeSend()
                }
                11 -> {
                    // Type 11 comes from taps and gesture ends; while the gun-ball view is shown
                    // it returns before super, so the base controller state is left unchanged.
                    if (drawer.isGunBallVisible) return
                }
            }
        }
        super.setControllerVisible(visible, fadeDelay)
    }

    override fun initScreens() {
        eventFlowView = EventFlowView(
            this,
            viewModel,
            binding.clEventFlow,
            Orientation.PORTRAIT,
            true
        )
        eventFlowView2 = EventFlowView(
            this,
            viewModel,
            binding.overlayBinding.clEventFlowFull,
            Orientation.LANDSCAPE
        ) { state ->
            if (isLandscape) {
                // Only in landscape: state 1 cancels message 833, and states 3 and 4 reschedule it
                // after drawDurationMillis.
                when (state) {
                    1 -> handler2.removeMessages(833)
                    3, 4 -> scheduleDelayedMessage(833, IPCameraActivity.drawDurationMillis)
                }
            }
        }
    }

    override fun createVideoView(): LiveVideoPlayer {
        val mode =
            if (DeviceTypes.isFakeDouble(deviceType)) DualStreamMode.DOUBLE_FAKE else DualStreamMode.DOUBLE
        return JJDrawerDouble(applicationContext, mode).apply {
            // Returning to the unswapped layout in live hides the capture panel through
            // setCaptureVisibility(0).
            setLayoutChangeListener { swapped, _ ->
                if (!swapped && currentPlayMode == PlayMode.LIVE) setCaptureVisibility(0)
            }
        }
    }

    private val drawer: JJDrawerDouble
        get() = videoView as JJDrawerDouble

    override fun maybeResume() {}

    override fun initData() {
        super.initData()
        drawer.setGunBallDismissListener {
            viewModel.setGunBallVisible(false)
        }
    }

    override fun onTestEvent(event: TestEvent) {
        if (event.get_string() == "com.auvilink.playing" && currentPlayMode == PlayMode.LIVE
        ) {
            // The 100 ms pause comes before the link position is sent once playback starts.
            lifecycleScope.launch {
                delay(100L)
                maybeSend()
            }
        }
    }

    override fun onSingleTap() {
        syncControlsVisible()
        refreshControls(11)
    }

    private fun startVideoCallIfNeeded() {
        loadGunBallLink()
    }

    private fun loadGunBallLink() {
        viewModel.fetchGunBallLink {
            drawer.setGridSize(it.widthNum, it.heightNum)
            // The grid size is always applied, but the link position is sent only while controls
            // are visible.
            if (controlsVisible) {
                maybeSend()
            }
        }
    }

    private fun currentLinkData(): GunBallLinkJ.GunBallLinkData? {
        return viewModel.tryFetch()
    }

    private fun hideControls() {
        bottomReplay4.visibility = View.GONE
        ll_play_control.visibility = View.GONE
        dismissMenu()
        dismissSpeedSelector()
    }

    private fun showControls() {
        bottomReplay4.visibility = View.VISIBLE
        ll_play_control.visibility = View.VISIBLE
        if (!localCameraMode && (!cloudSubscribed || currentPlayMode != PlayMode.LIVE)) {
            ll_play_control.removeCallbacks(hideControlsRunnable)
            ll_play_control.postDelayed(hideControlsRunnable, IPCameraActivity.drawDurationMillis)
        }
    }

    /**
     * Each call flips the flag against what is on screen: a visible panel sets it to false and a
     * hidden one to true, so a tap or gesture end toggles the controls. In landscape the view
     * found by that id is checked instead of the play controls.
     */
    private fun syncControlsVisible() {
        controlsVisible = if (isLandscape) {
            findViewById<View>(2131364010).visibility != View.VISIBLE
        } else {
            ll_play_control.visibility != View.VISIBLE
        }
    }

    private fun refreshControls(type: Int = IPCameraActivity.AUTO_HIDE_DELAY) {
        // A tap refresh is dropped while the PTZ is still moving, so controls do not jump
        // mid-move.
        if (type == 11 && viewModel.isPtzMoving()) return
        if (isLandscape) {
            hideControls()
            if (controlsVisible) {
                sendControlMessage(801, type, 0L, 802)
            } else {
                sendControlMessage(802, IPCameraActivity.DEFAULT_HIDE_TYPE, 0L, 801)
            }
        } else if (controlsVisible) {
            showControls()
            // Only the default type queues a link send; tap refreshes (type 11) never move the
            // camera.
            if (type == IPCameraActivity.AUTO_HIDE_DELAY) {
                scheduleSend()
            }
        } else {
            hideControls()
        }
        if (DeviceTypes.hasExtraControls(deviceType)) {
            updateExtraControls()
        }
    }

    private fun scheduleSend() {
        // Removing before posting keeps one pending send, so repeated refreshes give a single
        // maybeSend 100 ms after the last one.
        binding.root.removeCallbacks(sendRunnable)
        binding.root.postDelayed(sendRunnable, 100L)
    }

    override fun setupTouchListener() {
        drawer.setListeners(
            object : GestureCallback {
                override fun onIndexChanged(speed: Int) {
                    if (currentPlayMode != PlayMode.LIVE) return
                    sendPtzSpeed(speed)
                }

                override fun onGestureEnd() {
                    LogHelper.logInfo(TAG, "PTZ onSingleDown: $controlsVisible")
                    syncControlsVisible()
                    refreshControls(11)
                    setControlsEnabled(true)
                }
            },
            { xSpeed, ySpeed, width, height ->
                LogHelper.logInfo(
                    TAG, "PTZ OnSingleTouchListener: $xSpeed,$ySpeed ${width}x$height"
                )
                // Controls stay disabled for the whole touch and are re-enabled in onGestureEnd.
                setControlsEnabled(false)
                syncControlsVisible()
                // A PTZ move needs live mode, a non-negative size and a visible gun-ball view;
                // after it, controlsVisible is false, so the refresh below hides the controls.
                if (currentPlayMode == PlayMode.LIVE && width >= 0 && height >= 0 && drawer.isGunBallVisible) {
                    sendPtzCommand(width, height, xSpeed, ySpeed)
                    viewModel.tryUpdate(width, height)
                    controlsVisible = false
                }
                refreshControls()
            })
    }

    override fun renderControlArea(state: PlaybackSource) {
        super.renderControlArea(state)
        // When the flag is set and the ruler is at position 0, the pending auto-hide is cancelled
        // so the controls stay up.
        if (viewModel.isBoolean && timeRuler.currentPosition == 0) {
            ll_play_control.removeCallbacks(hideControlsRunnable)
        }
    }

    override fun onPlayTypeChanged(mode: PlayMode) {
        super.onPlayTypeChanged(mode)
        // The switch button is always hidden in landscape, and for fake-double devices in every
        // mode.
        if (isLandscape) binding.ivDoubleSwitch.visibility =
            View.GONE else binding.ivDoubleSwitch.visibility = when (mode) {
            PlayMode.LIVE -> if (DeviceTypes.isFakeDouble(deviceType)) View.GONE else View.VISIBLE
            PlayMode.HISTORY -> if (DeviceTypes.isFakeDouble(deviceType)) View.GONE else View.VISIBLE
            else -> View.GONE
        }
        setControlsEnabled(drawer.isSwapped)
    }

    override fun setCaptureVisibility(status: Int) {
        // Only status 0 is handled here; in that case the capture icon shows only while the drawer
        // is swapped.
        if (status != 0) {
            super.setCaptureVisibility(status)
            return
        }
        val showCapture = drawer.isSwapped
        if (!showCapture) {
            controlPanel.visibility = View.GONE
            coverVisible = false
        }
        binding.overlayBinding.centerIcon.visibility = if (showCapture) View.VISIBLE else View.GONE
    }

    private fun sendPtzCommand(x1: Int, y1: Int, x2: Int = -100, y2: Int = -100) {
        if (currentPlayMode != PlayMode.LIVE) return
        drawer.adjustZoom(x1, y1, x2, y2)
    }

    private fun setControlsEnabled(enabled: Boolean) {
        // The swapped layout applies only in portrait live. Gun-ball link devices keep the left
        // touch view enabled whatever the flag; all other modes just clear the backgrounds.
        if (currentPlayMode == PlayMode.LIVE && !isLandscape) {
            drawer.setSwappedLayout(enabled)
            leftTouchView?.isEnabled = DeviceTypes.isGunBallLink(deviceType) || enabled
            return
        }
        drawer.clearBackgrounds()
    }

    override fun onLandscape() {
        super.onLandscape()
        drawer.setFullView(false)
        setControlsEnabled(drawer.isSwapped)
        eventFlowView.setStateAnimated(ListVisibility.HIDE)
        refreshControls()
        if (currentPlayMode == PlayMode.LIVE) {
            setCaptureVisibility(0)
        }
    }

    override fun onPortrait() {
        super.onPortrait()
        drawer.setFullView(true)
        setControlsEnabled(drawer.isSwapped)
        // The event list is shown again only while awaitPlayback is set.
        if (awaitPlayback) eventFlowView.setStateAnimated(ListVisibility.SHOW_UP)
        refreshControls()
    }

    override fun onStop() {
        super.onStop()
        // The delayed link send is dropped once the activity stops.
        binding.root.removeCallbacks(sendRunnable)
    }

    private fun maybeSend() {
        // Nothing is sent while link data is missing, and nothing when enable is not 1.
        val mgljData = currentLinkData() ?: return
        if (mgljData.enable == 1) {
            sendPtzCommand(mgljData.widthPos, mgljData.heightPos)
        }
    }

    override fun resetPlayerSize() {
        holder2.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.contentLayout)
        constraintSet.connect(
            binding.bottomLayout3.id,
            ConstraintSet.TOP,
            binding.playerFrame1.id,
            ConstraintSet.BOTTOM
        )
        // Clearing BOTTOM leaves the bottom layout anchored only under the player frame.
        constraintSet.clear(binding.bottomLayout3.id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(binding.contentLayout)
        binding.ivDoubleSwitch.visibility = View.GONE
    }

    override fun setContentLayout() {
        val inflate = VideoPlayerBinding.inflate(layoutInflater)
        _binding = inflate
        setContentView(binding.root)
    }

    override fun getPtzController(): CalendarPanelBinding {
        return binding.layoutReplay.bottomReplay
    }

    override fun setPlayerAspectRatio() {
        // A height of 0 lets the dimension ratio set the height: with "16:18" a 1080 px wide
        // player is 1080 * 18 / 16 = 1215 px tall.
        holder2.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            0
        )
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.contentLayout)
        constraintSet.setDimensionRatio(2131362802, "16:18")
        constraintSet.connect(
            2131362802,
            ConstraintSet.TOP,
            2131363421,
            ConstraintSet.BOTTOM
        )
        // The bottom layout is pinned to the parent bottom (id 0) instead of sitting below the
        // player frame as resetPlayerSize sets it.
        constraintSet.clear(binding.bottomLayout3.id, ConstraintSet.TOP)
        constraintSet.connect(
            binding.bottomLayout3.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(binding.contentLayout)
        binding.ivDoubleSwitch.visibility =
            if ((currentPlayMode == PlayMode.LIVE || currentPlayMode == PlayMode.HISTORY) && DeviceTypes.isGunBallLink(deviceType)) View.VISIBLE else View.GONE
    }

    override fun adjustBottomBar(reset: Boolean) {
        if (reset) {
            bottomReplayParams.gravity = Gravity.END or Gravity.BOTTOM
        } else {
            bottomReplayParams.gravity = Gravity.START or Gravity.BOTTOM
        }
        // 44 dp is the same margin addLayoutListener uses while the play controls are visible.
        bottomReplayParams.bottomMargin = dpToPx(44)
        mLl_record_time.layoutParams = bottomReplayParams
    }

    companion object
}
