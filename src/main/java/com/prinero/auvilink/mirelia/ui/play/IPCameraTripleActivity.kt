/*
 * Hosts a camera player screen that shows three video panes in one TripleVideoLayout and
 * rearranges the layout with ConstraintSet for three layout states. startCollectors ties four
 * view-model flows to the STARTED lifecycle state. playState picks the landscape, portrait-column
 * or single-pane constraints and then forwards the state to the video view. areaState drives the
 * control panel, overlayState drives header and footer visibility, and loading drives the
 * thumbnails. Thumbnail clicks and gesture callbacks push the selected pane index back to the view
 * model, while link data from the view model sets the video size and the highlighted region.
 * setContentLayout must run before anything reads binding.
 */
package com.prinero.auvilink.mirelia.ui.play

import com.prinero.auvilink.network.LiveVideoPlayer
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.R
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.bean.FunctionBean
import com.prinero.auvilink.mirelia.bean.devcie.GunBallLinkJ
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.setOnVisibilityChangeListener
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.network.GestureCallback
import com.prinero.auvilink.network.TripleVideoLayout
import com.prinero.auvilink.network.LayoutType
import com.prinero.auvilink.network.TripleType
import com.prinero.util.LogHelper
import app.ui.binding.CalendarPanelBinding
import app.ui.binding.PlayerPanelBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IPCameraTripleActivity : IPCameraActivity() {
    companion object {
        const val MAX_COUNT = 8
    }

    /**
     * Stays null until setContentLayout inflates the panel, and nothing in this class resets it.
     */
    private var _binding: PlayerPanelBinding? = null

    /**
     * The !! makes any access before setContentLayout throw a NullPointerException.
     */
    protected val binding: PlayerPanelBinding
        get() = _binding!!

    /**
     * The delegate is created with the activity, but the view model is only resolved on the first
     * read of viewModelLazy.value through the viewModel override.
     */
    private val viewModelLazy = viewModels<PlayViewModel>()
    /**
     * Holds the selected pane: 0 for icon1, 1 for icon2, 2 for icon3. It feeds the Signal layout
     * in onPreviewSwitched and onSeekTo on landscape. The cloud lock icon only shows while it is
     * 0.
     */
    private var currentIndex = 0

    /**
     * Being lazy, this is one object per activity, so applyPortraitConstraints adds and
     * applyLandscapeConstraints removes the same instance.
     */
    private val functionBean: FunctionBean by lazy {
        FunctionBean(0, R.drawable.function_continue_voice, R.string.capture)
    }

    /**
     * Loaded on first use because loading needs the activity as context. It is played on the
     * control panel when imageOne hides the area row.
     */
    private val zoomInAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, com.prinero.auvilink.R.anim.zoom_in)
    }
    private val zoomOutAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, com.prinero.auvilink.R.anim.zoom_out)
    }
    /**
     * This cast holds because createVideoView always returns a TripleVideoLayout.
     */
    private fun drawer(): TripleVideoLayout = livePlayer as TripleVideoLayout

    /**
     * Returns without calling super, which turns off the base orientation relayout; the playState
     * collector sets the layout instead.
     */
    override fun refreshOrientationLayout() {
        return
    }

    /**
     * Runs the base visibility handling first, then reports the same flag and event source to the
     * view model.
     */
    protected override fun setControllerVisible(show: Boolean, eventSource: Int) {
        super.setControllerVisible(show, eventSource)
        viewModel.onDisconnectState(show, eventSource)
    }

    /**
     * The callback given to setDeviceInfo resumes view-model updates; TripleVideoLayout decides
     * when it fires.
     */
    override fun initData() {
        super.initData()
        drawer().setDeviceInfo {
            viewModel.setUpdatesPaused(false)
        }
    }

    override fun enableControls() {
        super.enableControls()
        // All three must hold: cloud mode, Column layout, and either local playback or an active
        // cloud subscription. For example, cloud plus Column without a subscription or local
        // playback leaves the constraints untouched.
        if ((getPlayMode() == PlayMode.CLOUD
                    && viewModel.playState.value == LayoutType.Column
                    ) && (isLocalPlayback || cloudSubscribed)
        ) {
            applyPortraitConstraints()
        }
    }

    override fun initParams() {
        super.initParams()
    }

    /**
     * Overridden to do nothing, so the base resume step is skipped here.
     */
    protected override fun maybeResume() {
        return;
    }

    protected override fun onPlayStateChanged(status: Int) {
        super.onPlayStateChanged(status)
        // Only status 1 registers for link data again; every other status gets only the base
        // handling.
        if (status == 1) {
            registerGunBallListener()
        }
    }

    protected override fun renderPlayAreaState(state: PlayerState) {
        super.renderPlayAreaState(state)
        // Each time the base renders Playing, the view model restarts playback as well.
        if (state == PlayerState.Playing) {
            viewModel.restartPlayback()
        }
    }

    override fun startCollectors() {
        super.startCollectors()
        // flowWithLifecycle stops each collection below STARTED and restarts it on return, so
        // layout work only runs while the screen is visible.
        lifecycleScope.launch {
            viewModel.playState
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    when (state) {
                        is LayoutType.Normal -> applyLandscapeConstraints()
                        is LayoutType.Column -> applyPortraitConstraints()
                        is LayoutType.Signal -> onPreviewSwitched(state.playType)
                    }
                    // This runs after every branch. For Signal the view gets its layout twice:
                    // first Signal(currentIndex, playType) inside onPreviewSwitched, then the
                    // emitted state itself.
                    drawer().setLayoutType(state)
                    // This goes through the override below, which only sets the view model's area
                    // mode; the panel is drawn later, when areaState emits.
                    renderControlArea(viewModel.isAudioFlag.value)
                }
        }
        lifecycleScope.launch {
            viewModel.overlayState
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { action ->
                    renderPlayerState(action)
                }
        }

        lifecycleScope.launch {
            viewModel.areaState
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    renderTripleArea(state)
                }
        }

        lifecycleScope.launch {
            viewModel.loading
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { isLoading ->
                    setPicsVisible(isLoading)
                }
        }
    }

    /**
     * Callback from the landscape EventFlowView, and it only acts in landscape. 1 cancels the
     * pending message 833, while 3 or 4 schedules it after reconnectDelayMs. Other values, and
     * every value in portrait, are ignored.
     */
    private fun onFlowStateChanged(integer: Int) {
        if (isLandscape) {
            when (integer) {
                1 -> uiHandler.removeMessages(833)
                3, 4 -> scheduleMessage(833, reconnectDelayMs)
            }
        }
    }

    override fun onPlayRetry() {
        // A retry is reported to the view model as click code 3.
        viewModel.onPlayClicked(3)
    }

    private fun setPicsVisible(loading: Boolean) {
        val visibility = if (loading) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        binding.bottomBarBinding.icon1.visibility = visibility
        binding.bottomBarBinding.icon2.visibility = visibility
        binding.bottomBarBinding.icon3.visibility = visibility
    }

    /**
     * Wires thumbnail to index: icon1 to 0, icon2 to 1, icon3 to 2. setDebouncedClick limits
     * repeated taps.
     */
    private fun bindPreviewButtons() {
        binding.bottomBarBinding.icon1.setDebouncedClick { onBallPicClicked(it) }
        binding.bottomBarBinding.icon2.setDebouncedClick { onGunPic1Clicked(it) }
        binding.bottomBarBinding.icon3.setDebouncedClick { onGunPic2Clicked(it) }
    }

    private fun onBallPicClicked(it: View) {
        // A click is ignored only when the player state is 0 and the mode is CLOUD. For example,
        // LIVE with state 0 still switches panes. The primary ring moves to the clicked thumbnail
        // and the other two become transparent.
        if (!(getVideoPlayer().getPlayState() == 0 &&
                        getPlayMode() == PlayMode.CLOUD)) {
            setCurrentIndex(0)
            binding.bottomBarBinding.icon1.background =
                getDrawable(R.drawable.circle_border_of_primary)
            binding.bottomBarBinding.icon2.setBackgroundColor(Color.TRANSPARENT)
            binding.bottomBarBinding.icon3.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun onGunPic1Clicked(it: View) {
        if (!(getVideoPlayer().getPlayState() == 0 &&
                        getPlayMode() == PlayMode.CLOUD)) {
            setCurrentIndex(1)
            binding.bottomBarBinding.icon1.setBackgroundColor(Color.TRANSPARENT)
            binding.bottomBarBinding.icon2.background =
                getDrawable(R.drawable.circle_border_of_primary)
            binding.bottomBarBinding.icon3.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun onGunPic2Clicked(it: View) {
        if (!(getVideoPlayer().getPlayState() == 0 &&
                        getPlayMode() == PlayMode.CLOUD)) {
            setCurrentIndex(2)
            binding.bottomBarBinding.icon1.setBackgroundColor(Color.TRANSPARENT)
            binding.bottomBarBinding.icon2.setBackgroundColor(Color.TRANSPARENT)
            binding.bottomBarBinding.icon3.background =
                getDrawable(R.drawable.circle_border_of_primary)
        }
    }

    override val viewModel: PlayViewModel
        get() = viewModelLazy.value

    /**
     * A VISIBLE request shows icon4 only when the stream plays, the layout is Signal and pane 0 is
     * selected; otherwise the icon is GONE. For example, pane 1 in Signal gives GONE even though
     * VISIBLE was asked for. Any other request goes to the base.
     */
    override fun setCloudLockVisible(visibility: Int) {
        if (visibility == View.VISIBLE) {
            binding.bottomBarBinding.icon4.visibility =
                if (viewModel.isStreamPlaying() && viewModel.playState.value is LayoutType.Signal && currentIndex == 0) View.VISIBLE else View.GONE
        } else {
            super.setCloudLockVisible(visibility)
        }
    }

    override fun createVideoView(): LiveVideoPlayer {
        // Model-twenty devices get TRIPLE_FAKE and every other device type gets TRIPLE_REAL.
        return TripleVideoLayout(
            applicationContext,
            tripleType = if (DeviceTypes.isModelTwenty(deviceType)) TripleType.TRIPLE_FAKE else TripleType.TRIPLE_REAL
        )
    }

    override fun applyPortraitHeight() {
        // 不需要长宽比
    }

    /**
     * Portrait column layout. frameFirst gets height 0 and stretches from the section bar down to
     * rowThird, with the footer's top pinned to frameFirst's top so the footer lies over it.
     * rowThird sits at the parent bottom. The control panel (280dp) and the header (380dp, full
     * width) both end at rowThird's top. clone copies the current constraints first, so every
     * constraint not named here stays as it was.
     */
    private fun applyPortraitConstraints() {
        binding.sectionBinding.icon1.setImageResource(R.drawable.switch_landscape)
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.contentLayout)
        constraintSet.constrainHeight(binding.frameFirst.id, 0)
        constraintSet.connect(
            binding.footerBinding.root.id, ConstraintSet.TOP,
            binding.frameFirst.id, ConstraintSet.TOP
        )
        constraintSet.setDimensionRatio(binding.frameFirst.id, "0:0")
        constraintSet.connect(
            binding.frameFirst.id, ConstraintSet.TOP,
            binding.sectionBinding.root.id, ConstraintSet.BOTTOM
        )

        constraintSet.connect(
            binding.frameFirst.id,
            ConstraintSet.BOTTOM,
            binding.rowThird.id,
            ConstraintSet.TOP
        )

        constraintSet.clear(binding.rowTwentieth.id, ConstraintSet.TOP)
        constraintSet.connect(
            binding.rowTwentieth.id,
            ConstraintSet.BOTTOM,
            binding.frameFirst.id,
            ConstraintSet.BOTTOM
        )
        constraintSet.clear(binding.controlBinding.root.id, ConstraintSet.TOP)
        constraintSet.connect(
            binding.controlBinding.root.id,
            ConstraintSet.BOTTOM,
            binding.rowThird.id,
            ConstraintSet.TOP
        )
        constraintSet.constrainHeight(
            binding.controlBinding.root.id,
            dpToPx(280)
        )
        constraintSet.clear(binding.rowThird.id, ConstraintSet.TOP)
        constraintSet.connect(
            binding.rowThird.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.clear(binding.headerBinding.root.id, ConstraintSet.TOP)
        constraintSet.connect(
            binding.headerBinding.root.id,
            ConstraintSet.BOTTOM,
            binding.rowThird.id,
            ConstraintSet.TOP
        )
        constraintSet.setMargin(binding.headerBinding.root.id, ConstraintSet.TOP, 0)
        constraintSet.constrainWidth(binding.headerBinding.root.id, ViewGroup.LayoutParams.MATCH_PARENT)
        constraintSet.constrainHeight(binding.headerBinding.root.id, dpToPx(380))
        constraintSet.applyTo(binding.contentLayout)

        // Cloning again replaces the set's contents with the header's own children, so this second
        // applyTo only touches views inside the header.
        constraintSet.clone(binding.headerBinding.root)
        constraintSet.clear(binding.headerBinding.imageThird.id, ConstraintSet.TOP)
        constraintSet.setMargin(binding.headerBinding.imageThird.id, ConstraintSet.TOP, 0)
        constraintSet.applyTo(binding.headerBinding.root)
        // Inserts the capture function at position 0; applyLandscapeConstraints takes it out
        // again.
        addFunctionBean(0, functionBean)


    }

    /**
     * Landscape layout. frameFirst hangs under the footer with its bottom cleared, so its height
     * comes from the 32:27 ratio. For example, a width of 1080 px gives 1080 × 27 / 32 ≈ 911 px.
     * rowTwentieth follows below it, and the control panel's height of 0 fills the space between
     * rowTwentieth and rowThird.
     */
    private fun applyLandscapeConstraints() {
        binding.sectionBinding.icon1.setImageResource(R.drawable.switch_portrite)
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.contentLayout)
        constraintSet.connect(
            binding.footerBinding.root.id, ConstraintSet.TOP,
            binding.sectionBinding.root.id, ConstraintSet.BOTTOM
        )

        constraintSet.setDimensionRatio(binding.frameFirst.id, "32:27")
        constraintSet.connect(
            binding.frameFirst.id, ConstraintSet.TOP,
            binding.footerBinding.root.id, ConstraintSet.BOTTOM
        )
        constraintSet.clear(binding.frameFirst.id, ConstraintSet.BOTTOM)


        constraintSet.connect(
            binding.rowTwentieth.id, ConstraintSet.TOP,
            binding.frameFirst.id, ConstraintSet.BOTTOM
        )
        constraintSet.clear(binding.rowTwentieth.id, ConstraintSet.BOTTOM)


        constraintSet.clear(binding.rowThird.id, ConstraintSet.TOP)
        constraintSet.connect(
            binding.rowThird.id, ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
        )

        constraintSet.connect(
            binding.controlBinding.root.id, ConstraintSet.TOP,
            binding.rowTwentieth.id, ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            binding.controlBinding.root.id, ConstraintSet.BOTTOM,
            binding.rowThird.id, ConstraintSet.TOP
        )
        constraintSet.constrainHeight(
            binding.controlBinding.root.id,
            0
        )

        constraintSet.clear(binding.headerBinding.root.id, ConstraintSet.TOP)
        constraintSet.setMargin(binding.headerBinding.root.id, ConstraintSet.TOP, 0)
        constraintSet.constrainHeight(binding.headerBinding.root.id, dpToPx(380))

        constraintSet.connect(
            binding.headerBinding.root.id, ConstraintSet.BOTTOM,
            binding.rowThird.id, ConstraintSet.TOP
        )
        constraintSet.constrainWidth(binding.headerBinding.root.id, ViewGroup.LayoutParams.MATCH_PARENT)
        constraintSet.constrainHeight(binding.headerBinding.root.id, dpToPx(380))
        constraintSet.applyTo(binding.contentLayout)

        constraintSet.clone(binding.headerBinding.root)
        constraintSet.clear(binding.headerBinding.imageThird.id, ConstraintSet.TOP)
        constraintSet.setMargin(binding.headerBinding.imageThird.id, ConstraintSet.TOP, 0)
        constraintSet.applyTo(binding.headerBinding.root)
        // This undoes the GONE set by onPreviewSwitched, so the panel comes back when leaving the
        // single-pane layout.
        binding.controlBinding.root.visibility = View.VISIBLE
        removeFunction(functionBean)
    }

    /**
     * Single-pane layout. frameFirst takes the full height, and rowThird is hung below it with its
     * bottom cleared, which pushes rowThird past the pane.
     */
    private fun onPreviewSwitched(playType: PlayMode) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.contentLayout)
        constraintSet.setDimensionRatio(binding.frameFirst.id, "0:0")
        constraintSet.constrainHeight(binding.frameFirst.id, ViewGroup.LayoutParams.MATCH_PARENT)
        constraintSet.connect(
            binding.rowThird.id, ConstraintSet.TOP,
            binding.frameFirst.id, ConstraintSet.BOTTOM
        )
        constraintSet.clear(binding.rowThird.id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(binding.contentLayout)
        drawer().setLayoutType(LayoutType.Signal(currentIndex, playType))
        val imageViews = listOf(
            binding.bottomBarBinding.icon1,
            binding.bottomBarBinding.icon2,
            binding.bottomBarBinding.icon3
        )
        // captureBitmaps runs on the IO dispatcher, and the images are set on Main. Entry i goes
        // to the i-th thumbnail. A null result leaves the thumbnails as they were.
        lifecycleScope.launch(Dispatchers.IO) {
            val bitmaps: Array<Bitmap>? = drawer().captureBitmaps()
            if (bitmaps != null) withContext(Dispatchers.Main) {
                imageViews.forEachIndexed { i, imageView -> imageView.setImageBitmap(bitmaps[i]) }
            }
        }
        binding.controlBinding.root.visibility = View.GONE
        // The cloud lock is only checked in LIVE mode; setCloudLockVisible then also requires pane
        // 0.
        if (playType == PlayMode.LIVE)
            setCloudLockVisible(View.VISIBLE)
    }

    override fun onLandscape() {
        super.onLandscape()
        // Entering landscape seeks the view model to the selected pane.
        viewModel.onSeekTo(currentIndex)
    }

    override fun onPortrait() {
        super.onPortrait()
        viewModel.restartPlayback()
        adjustBottomBar(isLandscape)
    }

    /**
     * Landscape puts the bar at the bottom end with 44dp. Portrait puts it at the bottom start,
     * with 44dp in Column and 10dp otherwise. Assigning layoutParams again is what makes the new
     * gravity and margin take effect.
     */
    override fun adjustBottomBar(isLandscape: Boolean) {
        if (isLandscape) {
            bottomBarParams.gravity = Gravity.END or Gravity.BOTTOM
            bottomBarParams.bottomMargin = dpToPx(44)
        } else {
            bottomBarParams.gravity = Gravity.START or Gravity.BOTTOM
            if (viewModel.playState.value == LayoutType.Column) {
                bottomBarParams.bottomMargin = dpToPx(44)
            } else {
                bottomBarParams.bottomMargin = dpToPx(10)
            }
        }
        bottomBar.layoutParams = bottomBarParams
    }


    /**
     * Portrait events are listed in the header. Landscape events go to the bottom bar's control
     * panel, whose state callback drives onFlowStateChanged.
     */
    override fun initScreens() {
        eventFlowView = EventFlowView(
            this,
            viewModel,
            binding.headerBinding,
            Orientation.PORTRAIT, true
        )

        eventFlowView2 =
            EventFlowView(
                this,
                viewModel,
                binding.bottomBarBinding.controlPanel,
                Orientation.LANDSCAPE
            ) { onFlowStateChanged(it) }
    }

    override fun applyFullScreenHeight() {
        return;
    }


    override fun initViews() {
        super.initViews()
        bottomBar4.setBackgroundColor(getColor(com.prinero.auvilink.R.color.white))
        binding.sectionBinding.icon1.visibility = View.VISIBLE
        // After a permitted click, the connection state is toggled and the bottom bar margin is
        // recomputed for the current orientation.
        binding.sectionBinding.icon1.setDebouncedClick {
            if (canHandleClick()) {
                viewModel.toggleConnection()
                adjustBottomBar(isLandscape)

            }
        }

        binding.imageTwo.visibility = View.GONE


        bindPreviewButtons()
        binding.controlBinding.backIcon.setDebouncedClick {
            if (canHandleClick()) viewModel.resetAreaStyle()
        }

        // imageOne hides the area row with a zoom-in, and menuIcon hides the column with a
        // zoom-out. Both animations play on the control panel root.
        binding.imageOne.setDebouncedClick {
            viewModel.hideAreaRow()
            binding.controlBinding.root.startAnimation(zoomInAnimation)
        }
        binding.controlBinding.menuIcon.setDebouncedClick {
            viewModel.hideAreaColumn()
            binding.controlBinding.root.startAnimation(zoomOutAnimation)
        }
        binding.controlBinding.root.setDebouncedClick {

        }


        // Requests link data as soon as the views exist; status 1 in onPlayStateChanged requests
        // it again.
        startVideoCallIfNeeded()
    }

    override fun setContentLayout() {
        // This is the only place _binding is set, so it must run before any other use of binding.
        _binding = PlayerPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)

    }

    /**
     * Stores the index, then passes it to the view model as the play mode. In LIVE mode the cloud
     * lock is checked again, and it only shows for index 0.
     */
    private fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
        viewModel.setPlayMode(this.currentIndex)
        if (getPlayMode() == PlayMode.LIVE)
            setCloudLockVisible(View.VISIBLE)
    }

    protected override fun onTestEvent(event: TestEvent) {
        // Only this exact event string in LIVE mode counts. lifecycleScope runs on the main thread
        // and is cancelled when the activity is destroyed, so the refresh after 100 ms runs on
        // Main or not at all.
        if (event.get_string() == "com.auvilink.playing" && getPlayMode() == PlayMode.LIVE) {
            lifecycleScope.launch {
                delay(100)
                refreshGunBall()
            }
        }
    }

    protected override fun onPlayingChanged(isPcl: Boolean) {
        super.onPlayingChanged(isPcl)
        if (isPcl) {
            // Sets a 16:9 height from the screen width. For example, 1080 gives 1080 × 9 / 16 =
            // 607 with integer division.
            binding.rowSecond.layoutParams.height = screenWidth * 9 / 16
            viewModel.onDisconnectState(true, 0)
            // runCatching swallows any exception from the constraint work. A failure leaves the
            // height and the disconnect-state call in place without crashing.
            runCatching {
                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.contentLayout)
                constraintSet.clear(binding.rowTwentieth.id, ConstraintSet.TOP)
                constraintSet.connect(
                    binding.rowTwentieth.id,
                    ConstraintSet.BOTTOM,
                    binding.controlBinding.root.id,
                    ConstraintSet.TOP
                )
                constraintSet.applyTo(binding.contentLayout)
            }
        }
    }

    /**
     * Overridden to do nothing; touch input comes through the gesture callbacks set in
     * bindPtzListener.
     */
    override fun setupTouchListener() {
        return;
    }

    protected override fun bindPtzListener() {
        // Index changes move the PTZ only in LIVE mode. The end of a gesture selects 0, and the
        // two step callbacks select 1 and 2. Each selection goes to the view model and to the
        // highlight together.
        drawer().setGestureInterface(
            object : GestureCallback {
                override fun onIndexChanged(p: Int) {

                    if (getPlayMode() != PlayMode.LIVE)
                        return
                    onPtzScroll(p)
                }

                override fun onGestureEnd() {
                    viewModel.onPlayClicked(0)
                    drawer().highlightSelection(0)
                }
            },
            ::onGunMoveStep1,
            ::onGunMoveStep2
        )
    }


    private fun onGunMoveStep1(x: Int, y: Int, maxX: Int, maxY: Int) {
        // Ignored when canHandleClick refuses; otherwise it selects slot 1 in the view model and
        // highlights it in the view.
        if (!canHandleClick()) return
        viewModel.onPlayClicked(1)
        drawer().highlightSelection(1)

    }

    private fun onGunMoveStep2(x: Int, y: Int, maxX: Int, maxY: Int) {
        if (!canHandleClick()) return
        viewModel.onPlayClicked(2)
        drawer().highlightSelection(2)
    }

    private fun startVideoCallIfNeeded() {
        registerGunBallListener()
    }


    private fun registerGunBallListener() {
        // Each call hands a new callback to requestLinkData; each delivery sets the video size and
        // then refreshes the region.
        viewModel.requestLinkData { gunBallLinkData ->
            onGunBallDataReceived(gunBallLinkData)
        }
    }

    private fun onGunBallDataReceived(
        data: GunBallLinkJ.GunBallLinkData
    ) {
        // The size has to be set before refreshGunBall so that the region is placed against the
        // reported dimensions.
        drawer().setVideoSize(data.widthNum.toInt(), data.heightNum.toInt())
        refreshGunBall()
    }

    override fun onStop() {
        super.onStop()
        // Drops a refresh still pending from scheduleRefresh, so it does not run while the
        // activity is stopped.
        binding.root.removeCallbacks(refreshRunnable)
    }

    /**
     * Held as one instance so that removeCallbacks in onStop and scheduleRefresh can match the
     * posted runnable.
     */
    private val refreshRunnable = Runnable { delayedRefresh() }

    private fun delayedRefresh() {
        refreshGunBall()
    }

    /**
     * Acts as a debounce: calls within 100 ms of each other collapse into one refresh, 100 ms
     * after the last call. For example, calls at 0 ms and 60 ms give one refresh at 160 ms.
     */
    private fun scheduleRefresh() {
        // 在调用前移除旧任务
        binding.root.removeCallbacks(refreshRunnable)
        binding.root.postDelayed(refreshRunnable, 100)
    }

    /**
     * No-op outside LIVE mode. Callers that omit width and height pass -100 for both, as
     * refreshGunBall does.
     */
    private fun sendGunRegion(widthPos: Int, heightPos: Int, width: Int = -100, height: Int = -100) {
        if (getPlayMode() != PlayMode.LIVE)
            return
        drawer().setRegion(widthPos, heightPos, width, height)

    }


    /**
     * Acts only when link data exists and enable equals 1; the stored positions become the region
     * passed to sendGunRegion.
     */
    private fun refreshGunBall() {
        val gunBallLinkData = getGunBallData()
        if (gunBallLinkData != null && gunBallLinkData.enable.toInt() == 1) {
            sendGunRegion(
                widthPos = gunBallLinkData.widthPos.toInt(),
                heightPos = gunBallLinkData.heightPos.toInt()
            )
        }
    }

    /**
     * Reads the view model on every call, so each refresh uses the latest link data.
     */
    private fun getGunBallData() = viewModel.linkData

    /**
     * Maps overlay events to view changes. Port events toggle the footer and rowTwentieth
     * together. Land events show or hide the base controller. Both hide events also close menus
     * and popups, and both show events schedule a refresh when showGunBall is set.
     */
    private fun renderPlayerState(action: PlayEvent) {
        when (action) {
            PlayEvent.HidePort -> {
                binding.footerBinding.root.visibility = View.GONE
                binding.rowTwentieth.visibility = View.GONE
                dismissMenu()
                dismissPopups()
            }

            is PlayEvent.ShowLand -> {
                // Calls super directly, which skips this class's override, so onDisconnectState is
                // not called for overlay-driven changes.
                super.setControllerVisible(true, IPCameraActivity.defaultMsgArg)
                binding.footerBinding.root.visibility = View.GONE
                binding.rowTwentieth.visibility = View.GONE
                if (action.showGunBall) scheduleRefresh()
            }

            is PlayEvent.HideLand -> {
                super.setControllerVisible(false, action.eventSource)
                dismissMenu()
                dismissPopups()
            }

            is PlayEvent.ShowPort -> {
                binding.footerBinding.root.visibility = View.VISIBLE
                binding.rowTwentieth.visibility = View.VISIBLE
                if (action.showGunBall) scheduleRefresh()
            }
        }
    }

    private fun renderTripleArea(state: PanelState) {
        // Every state first returns to the collapsed defaults below, so each branch only sets what
        // differs from them.
        LogHelper.logDebug(logTag, "renderTripleArea: $state")
        // 默认收起
        binding.imageOne.visibility = View.GONE
        binding.controlBinding.menuIcon.visibility =
            View.GONE
        binding.controlBinding.backIcon.visibility = View.INVISIBLE
        binding.controlBinding.root.setBackgroundColor(Color.WHITE)
        when (state) {
            is PanelState.Normal -> {
                // super is used because this class's renderControlArea only forwards to
                // setAreaMode.
                super.renderControlArea(state.controlArea)
            }

            is PanelState.Full -> {
                binding.controlBinding.root.visibility = View.GONE
                eventFlowView.setState(ListVisibility.HIDE)
            }

            is PanelState.Column -> {
                // PTZ mode shows the panel pinned to the parent bottom. Each bringToFront puts its
                // view on top in order, so rowFirst ends topmost. The back icon shows only while
                // groupPtzPoint is not visible.
                if (state.showPtz) {
                    binding.controlBinding.root.visibility = View.VISIBLE
                    findViewById<View>(R.id.auto_ui_touch_view).visibility = View.GONE
                    findViewById<View>(R.id.joystick_view).visibility = View.GONE
                    findViewById<View>(R.id.fl_ptz_root_l).visibility = View.VISIBLE
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.contentLayout)
                    constraintSet.clear(binding.controlBinding.root.id, ConstraintSet.TOP)
                    constraintSet.connect(
                        binding.controlBinding.root.id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                    )

                    constraintSet.applyTo(binding.contentLayout)
                    binding.controlBinding.root.bringToFront()
                    binding.headerBinding.root.bringToFront()
                    binding.rowFirst.bringToFront()

                    val groupPtz = findViewById<View>(R.id.groupPtzPoint)
                    binding.controlBinding.backIcon.visibility =
                        if (groupPtz.visibility != View.VISIBLE) View.VISIBLE else View.INVISIBLE
                    binding.controlBinding.root.setBackgroundResource(R.drawable.base_shape_generic_retry)
                    eventFlowView.setState(ListVisibility.HIDE)
                } else {

                    val controlArea = state.controlArea
                    // In LiveState the panel hides, and the event list opens upward only when
                    // isPlaybackActive. For example, with an unfolded Column it hides. showUnfold
                    // shows the unfold button instead of the panel; otherwise the panel shows, and
                    // menuIcon follows showFold.
                    if (controlArea == PlaybackSource.LiveState) {
                        binding.controlBinding.root.visibility = View.GONE
                        binding.imageOne.visibility = View.GONE
                        if (isPlaybackActive()) {
                            eventFlowView.setState(ListVisibility.SHOW_UP)
                        } else {
                            eventFlowView.setState(ListVisibility.HIDE)
                        }
                    } else if (state.showUnfold) {
                        binding.controlBinding.root.visibility = View.GONE
                        binding.imageOne.visibility = View.VISIBLE
                        super.renderControlArea(controlArea)

                    } else {
                        binding.controlBinding.root.visibility = View.VISIBLE
                        binding.imageOne.visibility = View.GONE
                        binding.controlBinding.menuIcon.visibility =
                            if (state.showFold) View.VISIBLE else View.GONE
                        super.renderControlArea(controlArea)
                    }
                    // For every non-live area the panel is pinned above rowThird again, undoing
                    // the parent-bottom anchor set in PTZ mode.
                    if (controlArea != PlaybackSource.LiveState) {
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(binding.contentLayout)
                        constraintSet.clear(binding.controlBinding.root.id, ConstraintSet.TOP)
                        constraintSet.connect(
                            binding.controlBinding.root.id,
                            ConstraintSet.BOTTOM,
                            binding.rowThird.id,
                            ConstraintSet.TOP
                        )
                        constraintSet.applyTo(binding.contentLayout)
                    }
                }

            }
        }
    }

    protected override fun renderControlArea(state: PlaybackSource) {
        // Only records the area in the view model; renderTripleArea draws it once areaState emits.
        viewModel.setAreaMode(state)
    }

    protected override fun getCalendarBinding(): CalendarPanelBinding {
        return binding.controlBinding.topBar
    }

    override fun showPresetControls() {
        super.showPresetControls()
        // The back icon stays hidden while preset controls are shown.
        binding.controlBinding.backIcon.visibility = View.INVISIBLE
    }

    protected override fun showDirectionControls() {
        super.showDirectionControls()
        viewModel.resetAreaStyle()
    }


    protected override fun updateLiveIcon(isCalendarShowing: Boolean) {
        if (isCalendarShowing) binding.imageSix.setImageResource(R.drawable.locaiton_gray4) else binding.imageSix.setImageResource(
            R.drawable.location_color
        )
    }

    /**
     * True only when the base reports active playback and the area is not an unfolded Column. For
     * example, base true plus Column with showUnfold gives false.
     */
    protected override fun isPlaybackActive(): Boolean {
        return if (super.isPlaybackActive()) {
            val areaState = viewModel.areaState.value
            if (areaState is PanelState.Column && areaState.showUnfold) false
            else true
        } else {
            false
        }
    }

    protected override fun addLayoutListener() {
        super.addLayoutListener()
        // Adjusts the bar only in portrait Column while bottomBar is visible: 44dp when
        // bottomLayout2 becomes visible, otherwise 10dp. This matches the Column margin in
        // adjustBottomBar.
        bottomLayout2.setOnVisibilityChangeListener { visibility: Int ->
            if (!isLandscape&&viewModel.playState.value== LayoutType.Column)
            if (bottomBar.visibility == View.VISIBLE) {
                if (visibility == View.VISIBLE) {
                    bottomBarParams.bottomMargin = dpToPx(44)
                } else {
                    bottomBarParams.bottomMargin = dpToPx(10)
                }
                bottomBar.layoutParams = bottomBarParams
            }
        }
    }
}
