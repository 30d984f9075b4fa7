/*
 * Specialises the single-lens camera screen for a two-stream player: createVideoView builds a
 * DualVideoLayout, the drawer property reaches it, and GunBallLinkViewModel supplies link data
 * that sizes the video and gives a stored position sent through adjustZoom. The desired state of
 * the controls lives in controlsVisible. syncControlsVisible reads it back from the views and
 * refreshControls applies it, directly in portrait or through handler messages in landscape.
 * Gestures on the drawer disable the swap layout, may send a position, and then refresh.
 * Orientation and play-mode changes reset the swap layout and the switch button.
 */
package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.network.LiveVideoPlayer
import android.graphics.Color
import android.view.Gravity
import android.view.View

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope

import android.widget.ImageView
import app.ui.binding.SwipeListBinding
import com.prinero.auvilink.mirelia.R

import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.bean.devcie.GunBallLinkJ
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.setOnVisibilityChangeListener
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.network.DualStreamMode
import com.prinero.auvilink.network.DualVideoLayout
import com.prinero.auvilink.network.GestureCallback
import com.prinero.util.LogHelper

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IPCameraDoubleActivity : IPCameraActivity() {

    override val viewModel: GunBallLinkViewModel by viewModels()
    /**
     * Forced true in local playback or subscribed live by setControllerVisible, and cleared after
     * a touch sends a position.
     */
    private var controlsVisible: Boolean = true

    /**
     * Kept as one object so scheduleSend can cancel an earlier post with removeCallbacks; onStop
     * removes it too.
     */
    private val sendRunnable = Runnable {
        maybeSend()
    }

    /**
     * Posted by showControls after reconnectDelayMs to auto-hide; renderControlArea cancels it.
     */
    private val hideControlsRunnable = Runnable {
        hideControls()
    }

    /** The button that swaps the two lenses' pictures; the screen shares the single lens's layout. */
    private val doubleSwitch by lazy { findViewById<ImageView>(R.id.iv_double_switch) }

    override fun initViews() {
        super.initViews()
        bottomBar4.setBackgroundColor(Color.parseColor("#64000000"))
        // The layout toggles only when canHandleClick allows it and connectState is 1.
        doubleSwitch.setDebouncedClick {
            if (!canHandleClick()) return@setDebouncedClick
            if (connectState == 1) drawer.toggleLayout()
        }
        // Requests link data at startup; onPlayStateChanged requests it again when the state
        // becomes 1.
        startVideoCallIfNeeded()
    }

    override fun onPlayStateChanged(state: Int) {
        super.onPlayStateChanged(state)
        // State 1 reloads the link data and reapplies the controls with the default dismissTrigger
        // type.
        if (state == 1) {
            loadGunBallLink()
            refreshControls()
        }
    }

    override fun addLayoutListener() {
        super.addLayoutListener()
        // Move the record time label when the play controls appear or hide
        bottomLayout2.setOnVisibilityChangeListener {
            // In portrait with bottomBar showing, visible controls give a 44 dp margin and hidden
            // ones give 10 dp.
            if (!isLandscape && bottomBar.visibility == View.VISIBLE) {
                bottomBarParams.bottomMargin = when (it) {
                    View.VISIBLE -> dpToPx(44)
                    else -> dpToPx(10)
                }
                bottomBar.layoutParams = bottomBarParams
            }
        }
    }

    /**
     * Left empty so the parent's logic does not run; refreshControls decides visibility here.
     */
    override fun updateControlBarVisibility() {
    }

    override fun setControllerVisible(visible: Boolean, fadeDelay: Int) {
        controlsVisible = visible
        // controlsVisible is updated even when the early return below skips super.
        if (isLocalPlayback || (cloudSubscribed && getPlayMode() == PlayMode.LIVE))
            controlsVisible = true
        if (visible) {
            // dismissTrigger resends the stored position; type 11 returns without calling super
            // while the gun-ball view is visible.
            when (fadeDelay) {
                IPCameraActivity.dismissTrigger -> {
                    maybeSend()
                }
                11 -> {
                    if (drawer.isGunBallVisible()) return
                }
            }
        }
        super.setControllerVisible(visible, fadeDelay)
    }

    override fun initScreens() {
        // The portrait list gets a true flag; the landscape list reports its state through the
        // lambda.
        eventFlowView = EventFlowView(
            this,
            viewModel,
            SwipeListBinding.bind(findViewById(R.id.event_flow_portrait)),
            Orientation.PORTRAIT,
            true
        )
        eventFlowView2 = EventFlowView(
            this,
            viewModel,
            SwipeListBinding.bind(findViewById(R.id.event_flow_landscape)),
            Orientation.LANDSCAPE
        ) { state ->
            if (isLandscape) {
                // Only in landscape: state 1 removes pending message 833, and states 3 or 4
                // schedule it after reconnectDelayMs.
                when (state) {
                    1 -> uiHandler.removeMessages(833)
                    3, 4 -> scheduleMessage(833, IPCameraActivity.reconnectDelayMs)
                }
            }
        }
    }

    override fun createVideoView(): LiveVideoPlayer {
        // Model twenty-six uses DOUBLE_FAKE; every other type uses DOUBLE.
        val mode =
            if (DeviceTypes.isModelTwentySix(deviceType)) DualStreamMode.DOUBLE_FAKE else DualStreamMode.DOUBLE
        return DualVideoLayout(applicationContext, mode).apply {
            // Returning to the unswapped layout in live hides the capture panel through
            // setCloudLockVisible(0).
            setLayoutChangeListener { swapped, _ ->
                if (!swapped && getPlayMode() == PlayMode.LIVE) setCloudLockVisible(0)
            }
        }
    }

    /**
     * The cast holds because createVideoView returns a DualVideoLayout; any other livePlayer would
     * throw ClassCastException.
     */
    private val drawer: DualVideoLayout
        get() = livePlayer as DualVideoLayout

    /**
     * Empty, so the parent's resume step is skipped for this screen.
     */
    override fun maybeResume() {}

    override fun initData() {
        super.initData()
        // Dismissing the gun-ball view reapplies the controls with the default type, which in
        // portrait with visible controls schedules a send.
        drawer.setGunBallDismissListener {
            refreshControls()
        }
    }

    override fun onTestEvent(event: TestEvent) {
        // When the playing event arrives in live mode, the position is sent after 100 ms.
        if (event.get_string() == "com.auvilink.playing" && getPlayMode() == PlayMode.LIVE
        ) {
            lifecycleScope.launch {
                delay(100L)
                maybeSend()
            }
        }
    }

    override fun reconnect() {
        // Reads the current visibility, then refreshes with type 11, which refreshControls skips
        // while PTZ touching is reported.
        syncControlsVisible()
        refreshControls(11)
    }

    private fun startVideoCallIfNeeded() {
        loadGunBallLink()
    }

    private fun loadGunBallLink() {
        // The callback sizes the video from widthNum and heightNum and sends the stored position
        // only while the controls are meant to be visible.
        viewModel.loadGunBallData {
            drawer.setVideoSize(it.widthNum.toInt(), it.heightNum.toInt())
            if (controlsVisible) {
                maybeSend()
            }
        }
    }

    private fun currentLinkData(): GunBallLinkJ.GunBallLinkData? {
        return viewModel.getGunBallLinkData()
    }

    private fun hideControls() {
        bottomBar4.visibility = View.GONE
        bottomLayout2.visibility = View.GONE
        dismissMenu()
        dismissPopups()
    }

    private fun showControls() {
        bottomBar4.visibility = View.VISIBLE
        bottomLayout2.visibility = View.VISIBLE
        // Auto-hide is armed only outside local playback and outside subscribed live; the earlier
        // post is removed first so the delay restarts.
        if (!isLocalPlayback && (!cloudSubscribed || getPlayMode() != PlayMode.LIVE)) {
            bottomLayout2.removeCallbacks(hideControlsRunnable)
            bottomLayout2.postDelayed(hideControlsRunnable, IPCameraActivity.reconnectDelayMs)
        }
    }

    private fun syncControlsVisible() {
        // The result is the inverse of what is shown, so a tap toggles. For example, if
        // bottomLayout2 is VISIBLE in portrait, controlsVisible becomes false and the next refresh
        // hides the controls.
        controlsVisible = if (isLandscape) {
            findViewById<View>(2131364010).visibility != View.VISIBLE
        } else {
            bottomLayout2.visibility != View.VISIBLE
        }
    }

    private fun refreshControls(type: Int = IPCameraActivity.dismissTrigger) {
        // A type-11 refresh does nothing while PTZ touching is reported for this activity.
        if (type == 11 && IPCameraActivity.getPtzTouching(this)) return
        // Landscape always hides the portrait bars, then posts message 801 carrying type or 802
        // carrying defaultMsgArg, with zero delay and the other id as the last argument.
        if (isLandscape) {
            hideControls()
            if (controlsVisible) {
                scheduleMessageWithArg(801, type, 0L, 802)
            } else {
                scheduleMessageWithArg(802, IPCameraActivity.defaultMsgArg, 0L, 801)
            }
        } else if (controlsVisible) {
            showControls()
            // Only the default type schedules a send; type 11 shows the controls without moving.
            if (type == IPCameraActivity.dismissTrigger) {
                scheduleSend()
            }
        } else {
            hideControls()
        }
        // Type F devices also update the control layout visibility after every refresh.
        if (DeviceTypes.isTypeF(deviceType)) {
            updateControlLayoutVisibility()
        }
    }

    private fun scheduleSend() {
        // Removing before posting collapses calls made within 100 ms into a single send.
        viewBinding.root.removeCallbacks(sendRunnable)
        viewBinding.root.postDelayed(sendRunnable, 100L)
    }

    override fun setupTouchListener() {
        drawer.setListeners(
            object : GestureCallback {
                override fun onIndexChanged(speed: Int) {
                    // Scroll speed is forwarded only in live mode.
                    if (getPlayMode() != PlayMode.LIVE) return
                    onPtzScroll(speed)
                }

                override fun onGestureEnd() {
                    LogHelper.logInfo(getTag(), "PTZ onSingleDown: $controlsVisible")
                    // At the end of a gesture the visibility is resynced, refreshed with type 11,
                    // and the swap layout is enabled again.
                    syncControlsVisible()
                    refreshControls(11)
                    setControlsEnabled(true)
                }
            },
            { xSpeed: Int, ySpeed: Int, width: Int, height: Int ->
                LogHelper.logInfo(
                    getTag(), "PTZ OnSingleTouchListener: $xSpeed,$ySpeed ${width}x$height"
                )
                // The swap layout is disabled while touching. A position is sent only in live mode
                // with non-negative width and height and a visible gun-ball view; the refresh with
                // the default type follows either way.
                setControlsEnabled(false)
                syncControlsVisible()
                if (getPlayMode() == PlayMode.LIVE && width >= 0 && height >= 0 && drawer.isGunBallVisible()) {
                    sendPtzCommand(width, height, xSpeed, ySpeed)
                    viewModel.applyPosition(width, height)
                    controlsVisible = false
                }
                refreshControls()
            })
    }

    override fun renderControlArea(state: PlaybackSource) {
        super.renderControlArea(state)
        // Auto-hide is cancelled when the view model is configured and the ruler cursor is at 0.
        if (viewModel.configured && mainTimeRuler.cursorValue == 0L) {
            bottomLayout2.removeCallbacks(hideControlsRunnable)
        }
    }

    override fun onPlayTypeChanged(mode: PlayMode) {
        super.onPlayTypeChanged(mode)
        // Landscape always hides the switch. Portrait shows it for LIVE and HISTORY unless the
        // device is model twenty-six.
        if (isLandscape) doubleSwitch.visibility =
            View.GONE else doubleSwitch.visibility = when (mode) {
            PlayMode.LIVE -> if (DeviceTypes.isModelTwentySix(deviceType)) View.GONE else View.VISIBLE
            PlayMode.HISTORY -> if (DeviceTypes.isModelTwentySix(deviceType)) View.GONE else View.VISIBLE
            else -> View.GONE
        }
        setControlsEnabled(drawer.isSwapped())
    }

    override fun setCloudLockVisible(status: Int) {
        // Nonzero statuses use the parent behaviour. With 0, the center icon shows only when the
        // view is swapped; otherwise the control panel is hidden and coverVisible is cleared.
        if (status != 0) {
            super.setCloudLockVisible(status)
            return
        }
        val showCapture = drawer.isSwapped()
        if (!showCapture) {
            controlPanel.visibility = View.GONE
            coverVisible = false
        }
        findViewById<ImageView>(R.id.center_icon).visibility = if (showCapture) View.VISIBLE else View.GONE
    }

    /**
     * maybeSend passes only x1 and y1, so x2 and y2 keep their -100 defaults.
     */
    private fun sendPtzCommand(x1: Int, y1: Int, x2: Int = -100, y2: Int = -100) {
        if (getPlayMode() != PlayMode.LIVE) return
        drawer.adjustZoom(x1, y1, x2, y2)
    }

    private fun setControlsEnabled(enabled: Boolean) {
        // Only in live portrait is the swap layout set; leftTouchView stays enabled for model
        // thirteen regardless. Any other case clears the drawer backgrounds.
        if (getPlayMode() == PlayMode.LIVE && !isLandscape) {
            drawer.setSwappedLayout(enabled)
            leftTouchView?.isEnabled = DeviceTypes.isModelThirteen(deviceType) || enabled
            return
        }
        drawer.clearBackgrounds()
    }

    override fun onLandscape() {
        super.onLandscape()
        // Landscape turns full view off; onPortrait turns it back on.
        drawer.setFullView(false)
        setControlsEnabled(drawer.isSwapped())
        eventFlowView.setStateAnimated(ListVisibility.HIDE)
        refreshControls()
        if (getPlayMode() == PlayMode.LIVE) {
            setCloudLockVisible(0)
        }
    }

    override fun onPortrait() {
        super.onPortrait()
        drawer.setFullView(true)
        setControlsEnabled(drawer.isSwapped())
        // The event list is shown again only while isPlaybackActive() is set.
        if (isPlaybackActive()) eventFlowView.setStateAnimated(ListVisibility.SHOW_UP)
        refreshControls()
    }

    override fun onStop() {
        super.onStop()
        viewBinding.root.removeCallbacks(sendRunnable)
    }

    private fun maybeSend() {
        // Missing link data sends nothing, and a position is sent only when enable is 1.
        val mgljData = currentLinkData() ?: return
        if (mgljData.enable.toInt() == 1) {
            sendPtzCommand(mgljData.widthPos.toInt(), mgljData.heightPos.toInt())
        }
    }

    override fun applyFullScreenHeight() {
        // -1 is MATCH_PARENT, so the container fills both dimensions.
        liveContainer.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
        val constraintSet = ConstraintSet()
        constraintSet.clone(viewBinding.root)
        // The bottom panel hangs below fl_camera with its bottom constraint cleared.
        constraintSet.connect(
            R.id.cl_portrait_bottom,
            ConstraintSet.TOP,
            R.id.fl_camera,
            ConstraintSet.BOTTOM
        )
        constraintSet.clear(R.id.cl_portrait_bottom, ConstraintSet.BOTTOM)
        constraintSet.applyTo(viewBinding.root)
        doubleSwitch.visibility = View.GONE
    }

    override fun applyPortraitHeight() {
        liveContainer.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            0
        )
        val constraintSet = ConstraintSet()
        constraintSet.clone(viewBinding.root)
        // The 16:18 ratio and top link to headerBarLayout apply to that view id; the bottom panel
        // is pinned to the parent bottom, since ConstraintSet.PARENT_ID is 0.
        constraintSet.setDimensionRatio(2131362802, "16:18")
        constraintSet.connect(
            2131362802,
            ConstraintSet.TOP,
            R.id.headerBarLayout,
            ConstraintSet.BOTTOM
        )
        constraintSet.clear(R.id.cl_portrait_bottom, ConstraintSet.TOP)
        constraintSet.connect(
            R.id.cl_portrait_bottom, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(viewBinding.root)
        // The switch is visible only in LIVE or HISTORY on model thirteen.
        doubleSwitch.visibility =
            if ((getPlayMode() == PlayMode.LIVE || getPlayMode() == PlayMode.HISTORY) && DeviceTypes.isModelThirteen(deviceType)) View.VISIBLE else View.GONE
    }

    override fun adjustBottomBar(reset: Boolean) {
        if (reset) {
            // reset aligns the bar to the end, otherwise to the start. The margin is always 44 dp,
            // unlike the 10 dp the visibility listener may set.
            bottomBarParams.gravity = Gravity.END or Gravity.BOTTOM
        } else {
            bottomBarParams.gravity = Gravity.START or Gravity.BOTTOM
        }
        bottomBarParams.bottomMargin = dpToPx(44)
        bottomBar.layoutParams = bottomBarParams
    }

    companion object
}
