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
import com.prinero.auvilink.mirelia.common.setOnVisibilityChanged
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.network.GestureCallback
import com.prinero.auvilink.network.JJDrawerTriple
import com.prinero.auvilink.network.LayoutType
import com.prinero.auvilink.network.TripleMode
import com.prinero.util.LogHelper
import app.ui.binding.CalendarPanelBinding
import app.ui.binding.PlayerPanelBinding
import density.DensityUtil
import drawable.DrawableLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IPCameraTripleActivity : IPCameraActivity() {
    companion object {
        const val MAX_COUNT = 8
    }

    private var _binding: PlayerPanelBinding? = null

    /**
     * This throws if accessed before setContentLayout inflates the binding.
     */
    protected val binding: PlayerPanelBinding
        get() = _binding!!

    private val viewModelLazy = viewModels<PlayViewModel>()
    private var currentIndex = 0

    private val functionBean: FunctionBean by lazy {
        FunctionBean(0, R.drawable.function_continue_voice, R.string.capture)
    }

    private val zoomInAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, com.prinero.auvilink.R.anim.zoom_in)
    }
    private val zoomOutAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, com.prinero.auvilink.R.anim.zoom_out)
    }
    override fun setLiveControlsEnabled() {
        super.setLiveControlsEnabled()
    }

    /**
     * This cast holds because createVideoView always returns a JJDrawerTriple.
     */
    private fun drawer(): JJDrawerTriple = videoView as JJDrawerTriple

    override fun setPlayControlsDisabled() {
        super.setPlayControlsDisabled()
    }

    override fun updateBottomBarVisibility() {
        // Left empty so the base bottom-bar update does not run for this screen.
        return
    }

    protected override fun setControllerVisible(show: Boolean, eventSource: Int) {
        super.setControllerVisible(show, eventSource)
        viewModel.onDisconnectState(show, eventSource)
    }

    override fun initData() {
        super.initData()
        // The paused flag is cleared on any flag change, whatever the new value is.
        drawer().setOnPlaybackFlagChanged { isPlayBack ->
            viewModel.setUpdatesPaused(false)
        }
    }

    override fun enableControls() {
        super.enableControls()
        // Portrait constraints are reapplied here only for cloud mode in Column layout, and only
        // when playback is local or the cloud is subscribed.
        if ((getPlayMode() == PlayMode.CLOUD
                    && viewModel.getPlayState().value == LayoutType.Column
                    ) && (isLocalPlayback || cloudSubscribed)
        ) {
            applyPortraitConstraints()
        }
    }

    override fun initParams() {
        super.initParams()
    }

    protected override fun maybeResume() {
        return;
    }

    override fun setPlayControlsEnabled() {
        super.setPlayControlsEnabled()
    }

    protected override fun onDeviceStatusChanged(status: Int) {
        super.onDeviceStatusChanged(status)
        // Status 1 registers the gun-ball listener again. It is also registered once from
        // initViews.
        if (status == 1) {
            registerGunBallListener()
        }
    }

    protected override fun renderDeviceState(state: DeviceState) {
        super.renderDeviceState(state)
        if (state == DeviceState.Ready) {
            viewModel.onDeviceReady()
        }
    }

    override fun startCollectors() {
        super.startCollectors()
        lifecycleScope.launch {
            viewModel.getPlayState()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    when (state) {
                        is LayoutType.Normal -> applyLandscapeConstraints()
                        is LayoutType.Column -> applyPortraitConstraints()
                        is LayoutType.Signal -> onPreviewSwitched(state.playType)
                    }
                    // This runs after the when block for every state, so it overrides the
                    // Signal(currentIndex, playType) that onPreviewSwitched just set. The index
                    // carried by the emitted state is the one that wins.
                    drawer().setLayoutType(state)
                    renderControlArea(viewModel.getAreaMode().value)
                }
        }
        lifecycleScope.launch {
            viewModel.getOverlayState()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { action ->
                    renderPlayerState(action)
                }
        }

        lifecycleScope.launch {
            viewModel.getAreaState()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    renderTripleArea(state)
                }
        }

        lifecycleScope.launch {
            viewModel.getLoading()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { isLoading ->
                    setPicsVisible(isLoading)
                }
        }
    }

    private fun onPlayStateChanged(integer: Int) {
        if (isLandscape) {
            when (integer) {
                // This acts only in landscape. State 1 cancels pending message 833, and states 3
                // and 4 schedule it after reconnectDelayMs.
                1 -> handler2.removeMessages(833)
                3, 4 -> scheduleDelayedMessage(833, reconnectDelayMs)
            }
        }
    }

    override fun onPlayRetry() {
        viewModel.onPlayClicked(3)
    }

    /**
     * INVISIBLE rather than GONE keeps the thumbnails' space in the bar when they are not shown.
     */
    private fun setPicsVisible(loading: Boolean) {
        val visibility = if (loading) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        binding.bottomBarBinding.ivBallPic.visibility = visibility
        binding.bottomBarBinding.ivGunPic1.visibility = visibility
        binding.bottomBarBinding.ivGunPic2.visibility = visibility
    }

    private fun bindPreviewButtons() {
        binding.bottomBarBinding.ivBallPic.setDebouncedClick { onBallPicClicked(it) }
        binding.bottomBarBinding.ivGunPic1.setDebouncedClick { onGunPic1Clicked(it) }
        binding.bottomBarBinding.ivGunPic2.setDebouncedClick { onGunPic2Clicked(it) }
    }

    /**
     * The three preview handlers ignore clicks while the playback state is 0 in cloud mode. Index
     * 0 is the ball view, and 1 and 2 are the gun views, matching the bitmap order in
     * onPreviewSwitched. Only the chosen view keeps the primary border.
     */
    private fun onBallPicClicked(it: View) {
        if (!(playbackController.getPlaybackState() == 0 &&
                        getPlayMode() == PlayMode.CLOUD)) {
            setCurrentIndex(0)
            binding.bottomBarBinding.ivBallPic.background =
                DrawableLoader.getDrawable(
                    this,
                    R.drawable.circle_border_of_primary
                )
            binding.bottomBarBinding.ivGunPic1.setBackgroundColor(Color.TRANSPARENT)
            binding.bottomBarBinding.ivGunPic2.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun onGunPic1Clicked(it: View) {
        if (!(playbackController.getPlaybackState() == 0 &&
                        getPlayMode() == PlayMode.CLOUD)) {
            setCurrentIndex(1)
            binding.bottomBarBinding.ivBallPic.setBackgroundColor(Color.TRANSPARENT)
            binding.bottomBarBinding.ivGunPic1.background =
                DrawableLoader.getDrawable(
                    this,
                    R.drawable.circle_border_of_primary
                )
            binding.bottomBarBinding.ivGunPic2.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun onGunPic2Clicked(it: View) {
        if (!(playbackController.getPlaybackState() == 0 &&
                        getPlayMode() == PlayMode.CLOUD)) {
            setCurrentIndex(2)
            binding.bottomBarBinding.ivBallPic.setBackgroundColor(Color.TRANSPARENT)
            binding.bottomBarBinding.ivGunPic1.setBackgroundColor(Color.TRANSPARENT)
            binding.bottomBarBinding.ivGunPic2.background =
                DrawableLoader.getDrawable(
                    this,
                    R.drawable.circle_border_of_primary
                )
        }
    }

    override val viewModel: PlayViewModel
        get() = viewModelLazy.value

    override fun setCaptureVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            // The record button shows only in Signal layout, at index 0, when canRecord() holds.
            // Every other visibility value goes to the base class.
            binding.bottomBarBinding.recordButton.visibility =
                if (viewModel.canRecord() && viewModel.getPlayState().value is LayoutType.Signal && currentIndex == 0) View.VISIBLE else View.GONE
        } else {
            super.setCaptureVisibility(visibility)
        }
    }

    override fun createVideoView(): LiveVideoPlayer {
        // Model-twenty devices get the TRIPLE_FAKE drawer, and all other devices get TRIPLE_REAL.
        return JJDrawerTriple(
            applicationContext,
            mode = if (DeviceTypes.isModelTwenty(deviceType)) TripleMode.TRIPLE_FAKE else TripleMode.TRIPLE_REAL
        )
    }

    override fun setPlayerAspectRatio() {
        // 不需要长宽比
    }

    private fun applyPortraitConstraints() {
        binding.sectionBinding.sectionImage.setImageResource(R.drawable.switch_landscape)
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.contentLayout)
        // Height 0 plus the top and bottom connections below makes frameFirst stretch from the
        // section bar down to rowThird. The "0:0" ratio replaces the 32:27 set by
        // applyLandscapeConstraints.
        constraintSet.constrainHeight(binding.frameFirst.id, 0)
        constraintSet.connect(
            binding.menuBinding.root.id, ConstraintSet.TOP,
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
        // Here the control panel gets a fixed 280 dp height, while the Normal layout lets it fill
        // the remaining gap instead.
        constraintSet.constrainHeight(
            binding.controlBinding.root.id,
            DensityUtil.dp(this, 280f)
        )
        constraintSet.clear(binding.rowThird.id, ConstraintSet.TOP)
        constraintSet.connect(
            binding.rowThird.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.clear(binding.clEventFlow.root.id, ConstraintSet.TOP)
        constraintSet.connect(
            binding.clEventFlow.root.id,
            ConstraintSet.BOTTOM,
            binding.rowThird.id,
            ConstraintSet.TOP
        )
        constraintSet.setMargin(binding.clEventFlow.root.id, ConstraintSet.TOP, 0)
        constraintSet.constrainWidth(binding.clEventFlow.root.id, ViewGroup.LayoutParams.MATCH_PARENT)
        constraintSet.constrainHeight(binding.clEventFlow.root.id, DensityUtil.dp(this, 380f))
        // The same ConstraintSet is reused for a second layout. It is applied to contentLayout
        // first, then cloned from the event-flow root so imageThird can be unpinned inside that
        // inner layout.
        constraintSet.applyTo(binding.contentLayout)

        constraintSet.clone(binding.clEventFlow.root)
        constraintSet.clear(binding.clEventFlow.imageThird.id, ConstraintSet.TOP)
        constraintSet.setMargin(binding.clEventFlow.imageThird.id, ConstraintSet.TOP, 0)
        constraintSet.applyTo(binding.clEventFlow.root)
        // The capture function item is added in this layout, and applyLandscapeConstraints removes
        // it again.
        addFunctionBean(0, functionBean)


    }

    private fun applyLandscapeConstraints() {
        binding.sectionBinding.sectionImage.setImageResource(R.drawable.switch_portrite)
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.contentLayout)
        constraintSet.connect(
            binding.menuBinding.root.id, ConstraintSet.TOP,
            binding.sectionBinding.root.id, ConstraintSet.BOTTOM
        )

        // The bottom is cleared below, so the height follows the width. For example, a width of
        // 1080 px gives 1080 × 27 / 32 = 911.25, about 911 px.
        constraintSet.setDimensionRatio(binding.frameFirst.id, "32:27")
        constraintSet.connect(
            binding.frameFirst.id, ConstraintSet.TOP,
            binding.menuBinding.root.id, ConstraintSet.BOTTOM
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
        // With height 0 and both ends connected, the control panel takes whatever space is left
        // between rowTwentieth and rowThird.
        constraintSet.constrainHeight(
            binding.controlBinding.root.id,
            0
        )

        constraintSet.clear(binding.clEventFlow.root.id, ConstraintSet.TOP)
        constraintSet.setMargin(binding.clEventFlow.root.id, ConstraintSet.TOP, 0)
        constraintSet.constrainHeight(binding.clEventFlow.root.id, DensityUtil.dp(this, 380f))

        constraintSet.connect(
            binding.clEventFlow.root.id, ConstraintSet.BOTTOM,
            binding.rowThird.id, ConstraintSet.TOP
        )
        constraintSet.constrainWidth(binding.clEventFlow.root.id, ViewGroup.LayoutParams.MATCH_PARENT)
        constraintSet.constrainHeight(binding.clEventFlow.root.id, DensityUtil.dp(this, 380f))
        constraintSet.applyTo(binding.contentLayout)

        constraintSet.clone(binding.clEventFlow.root)
        constraintSet.clear(binding.clEventFlow.imageThird.id, ConstraintSet.TOP)
        constraintSet.setMargin(binding.clEventFlow.imageThird.id, ConstraintSet.TOP, 0)
        constraintSet.applyTo(binding.clEventFlow.root)
        binding.controlBinding.root.visibility = View.VISIBLE
        removeFunctionItem(functionBean)
    }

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
            binding.bottomBarBinding.ivBallPic,
            binding.bottomBarBinding.ivGunPic1,
            binding.bottomBarBinding.ivGunPic2
        )
        lifecycleScope.launch(Dispatchers.IO) {
            // The capture runs on the IO dispatcher, and the image views are touched only on Main.
            // Indexes 0 to 2 are read, so a non-null array must hold at least three bitmaps in
            // ball, gun 1, gun 2 order. A null result leaves the old thumbnails in place.
            val bitmaps: Array<Bitmap>? = drawer().captureBitmaps()
            if (bitmaps != null) withContext(Dispatchers.Main) {
                imageViews.forEachIndexed { i, imageView -> imageView.setImageBitmap(bitmaps[i]) }
            }
        }
        binding.controlBinding.root.visibility = View.GONE
        if (playType == PlayMode.LIVE)
            setCaptureVisibility(View.VISIBLE)
    }

    override fun onLandscape() {
        super.onLandscape()
        // Landscape seeks the view model to the current index. Portrait restarts playback and then
        // lays out the bottom bar again.
        viewModel.onSeekTo(currentIndex)
    }

    override fun onPortrait() {
        super.onPortrait()
        viewModel.restartPlayback()
        adjustBottomBar(isLandscape)
    }

    override fun adjustBottomBar(isLandscape: Boolean) {
        if (isLandscape) {
            // In landscape the record-time bar sits bottom-end with 44 dp. In portrait it sits
            // bottom-start, with 44 dp in Column layout and 10 dp otherwise.
            bottomBarParams.gravity = Gravity.END or Gravity.BOTTOM
            bottomBarParams.bottomMargin = 44.dp
        } else {
            bottomBarParams.gravity = Gravity.START or Gravity.BOTTOM
            if (viewModel.getPlayState().value == LayoutType.Column) {
                bottomBarParams.bottomMargin = 44.dp
            } else {
                bottomBarParams.bottomMargin = 10.dp
            }
        }
        mLl_record_time.layoutParams = bottomBarParams
    }


    override fun initScreens() {
        eventFlowView = EventFlowView(
            this,
            viewModel,
            binding.clEventFlow,
            Orientation.PORTRAIT, true
        )

        eventFlowView2 =
            EventFlowView(
                this,
                viewModel,
                binding.bottomBarBinding.clEventFlowFull,
                Orientation.LANDSCAPE
            ) { onPlayStateChanged(it) }
    }

    override fun resetPlayerSize() {
        return;
    }


    override fun initViews() {
        super.initViews()
        bottomBar4.setBackgroundColor(getColor(com.prinero.auvilink.R.color.white))
        binding.sectionBinding.sectionImage.visibility = View.VISIBLE
        binding.sectionBinding.sectionImage.setDebouncedClick {
            if (canHandleClick()) {
                viewModel.toggleConnection()
                adjustBottomBar(isLandscape)

            }
        }

        binding.imageTwo.visibility = View.GONE


        bindPreviewButtons()
        binding.controlBinding.ivPtzFloatClose.setDebouncedClick {
            if (canHandleClick()) viewModel.resetAreaStyle()
        }

        binding.ivReplayUnfold.setDebouncedClick {
            viewModel.hideAreaRow()
            binding.controlBinding.root.startAnimation(zoomInAnimation)
        }
        binding.controlBinding.bottomReplay.ivReplayFold.setDebouncedClick {
            viewModel.hideAreaColumn()
            binding.controlBinding.root.startAnimation(zoomOutAnimation)
        }
        binding.controlBinding.root.setDebouncedClick {

        }


        startVideoCallIfNeeded()
    }

    override fun setContentLayout() {
        _binding = PlayerPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)

    }

    /**
     * The index is pushed to the view model as its play mode. Capture visibility is refreshed only
     * in live mode.
     */
    private fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
        viewModel.setPlayMode(this.currentIndex)
        if (getPlayMode() == PlayMode.LIVE)
            setCaptureVisibility(View.VISIBLE)
    }

    protected override fun onTestEvent(event: TestEvent) {
        // The gun-ball region is pushed 100 ms after the playing event, and only in live mode.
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
            // Integer arithmetic is used. For example, a 1080 px screen width gives 1080 × 9 / 16
            // = 607. runCatching discards any exception from the constraint changes that follow.
            binding.rowSecond.layoutParams.height = screenWidth * 9 / 16
            viewModel.onDisconnectState(true, 0)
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
                constraintSet.applyTo(binding.clEventFlow.root)
            }
        }
    }

    override fun setupTouchListener() {
        return;
    }

    protected override fun bindPtzListener() {
        drawer().setGestureListeners(
            callback = object : GestureCallback {
                override fun onIndexChanged(p: Int) {

                    // PTZ moves are sent only in live mode. When the gesture ends, the selection
                    // and highlight return to 0.
                    if (getPlayMode() != PlayMode.LIVE)
                        return
                    sendPtzMove(p)
                }

                override fun onGestureEnd() {
                    viewModel.onPlayClicked(0)
                    drawer().highlightSelection(0)
                }
            },
            start1 = ::onGunMoveStep1,
            start2 = ::onGunMoveStep2
        )
    }


    override fun onOrientationChanged2(orientation: Int) {
        // Only orientation 0 switches the area to the column view.
        if (orientation == 0)
            viewModel.showAreaColumn()
    }

    /**
     * The step handlers ignore the coordinates and do nothing when canHandleClick() is false.
     */
    private fun onGunMoveStep1(x: Int, y: Int, maxX: Int, maxY: Int) {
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
        viewModel.requestLinkData { gunBallLinkData ->
            onGunBallDataReceived(gunBallLinkData)
        }
    }

    /**
     * The video size is applied before the stored region is re-sent.
     */
    private fun onGunBallDataReceived(
        data: GunBallLinkJ.GunBallLinkData
    ) {
        drawer().setVideoSize(data.widthNum, data.heightNum)
        refreshGunBall()
    }

    override fun onStop() {
        super.onStop()
        binding.root.removeCallbacks(refreshRunnable)
    }

    private val refreshRunnable = Runnable { delayedRefresh() }

    private fun delayedRefresh() {
        refreshGunBall()
    }

    /**
     * Removing before posting collapses repeated ShowLand/ShowPort events into one refresh, 100 ms
     * after the last one. onStop removes any pending run.
     */
    private fun scheduleRefresh() {
        // 在调用前移除旧任务
        binding.root.removeCallbacks(refreshRunnable)
        binding.root.postDelayed(refreshRunnable, 100)
    }

    /**
     * The -100 width and height defaults are forwarded unchanged when only a position is known.
     * Nothing is sent outside live mode.
     */
    private fun sendGunRegion(widthPos: Int, heightPos: Int, width: Int = -100, height: Int = -100) {
        if (getPlayMode() != PlayMode.LIVE)
            return
        drawer().setRegion(widthPos, heightPos, width, height)

    }


    private fun refreshGunBall() {
        val gunBallLinkData = getGunBallData()
        // Null data or an enable value other than 1 sends no region.
        if (gunBallLinkData != null && gunBallLinkData.enable == 1) {
            sendGunRegion(
                widthPos = gunBallLinkData.widthPos,
                heightPos = gunBallLinkData.heightPos
            )
        }
    }

    private fun getGunBallData() = viewModel.getLinkData()

    private fun renderPlayerState(action: PlayEvent) {
        when (action) {
            PlayEvent.HidePort -> {
                binding.menuBinding.root.visibility = View.GONE
                binding.rowTwentieth.visibility = View.GONE
                dismissMenu()
                dismissPopups()
            }

            is PlayEvent.ShowLand -> {
                // This calls the base method directly instead of the override above. The override
                // would also call viewModel.onDisconnectState, which would feed this view-model
                // event back into the view model.
                super.setControllerVisible(true, MSG_ARG_DISCONNECT)
                binding.menuBinding.root.visibility = View.GONE
                binding.rowTwentieth.visibility = View.GONE
                if (action.showGunBall) scheduleRefresh()
            }

            is PlayEvent.HideLand -> {
                super.setControllerVisible(false, action.eventSource)
                dismissMenu()
                dismissPopups()
            }

            is PlayEvent.ShowPort -> {
                binding.menuBinding.root.visibility = View.VISIBLE
                binding.rowTwentieth.visibility = View.VISIBLE
                if (action.showGunBall) scheduleRefresh()
            }
        }
    }

    private fun renderTripleArea(state: TripleArea) {
        LogHelper.logDebug(logTag, "renderTripleArea: $state")
        // 默认收起
        binding.ivReplayUnfold.visibility = View.GONE
        binding.controlBinding.bottomReplay.ivReplayFold.visibility =
            View.GONE
        binding.controlBinding.ivPtzFloatClose.visibility = View.INVISIBLE
        // The white background is reset on every render because the Column PTZ branch swaps in a
        // drawable background.
        binding.controlBinding.root.setBackgroundColor(Color.WHITE)
        when (state) {
            is TripleArea.NormalState -> {
                super.renderControlArea(state.controlArea)
            }

            is TripleArea.FullState -> {
                binding.controlBinding.root.visibility = View.GONE
                eventFlowView.setState(ListVisibility.HIDE)
            }

            is TripleArea.Column -> {
                if (state.showPtz) {
                    binding.controlBinding.root.visibility = View.VISIBLE
                    binding.controlBinding.ptzArrowUp.visibility = View.GONE
                    binding.controlBinding.ptzArrowDown.visibility = View.GONE
                    binding.controlBinding.ptzSpeedBar.visibility = View.VISIBLE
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
                    // The order matters because the last view brought forward ends up on top.
                    // bottomLayer ends above the event flow, which ends above the control panel.
                    binding.controlBinding.root.bringToFront()
                    binding.clEventFlow.root.bringToFront()
                    binding.bottomLayer.bringToFront()

                    val groupPtz = binding.controlBinding.ptzPanel.groupPtzPoint
                    // The floating close button appears only while the PTZ point group is not
                    // visible.
                    binding.controlBinding.ivPtzFloatClose.visibility =
                        if (groupPtz.visibility != View.VISIBLE) View.VISIBLE else View.INVISIBLE
                    binding.controlBinding.root.setBackgroundResource(R.drawable.base_shape_generic_retry)
                    eventFlowView.setState(ListVisibility.HIDE)
                } else {

                    val controlArea = state.controlArea
                    // Live state hides the control panel. The event flow then shows upward only
                    // when isPlaybackActive() is true, which is false while the unfold button is
                    // showing.
                    if (controlArea == PlaybackSource.LiveState) {
                        binding.controlBinding.root.visibility = View.GONE
                        binding.ivReplayUnfold.visibility = View.GONE
                        if (isPlaybackActive()) {
                            eventFlowView.setState(ListVisibility.SHOW_UP)
                        } else {
                            eventFlowView.setState(ListVisibility.HIDE)
                        }
                    } else if (state.showUnfold) {
                        binding.controlBinding.root.visibility = View.GONE
                        binding.ivReplayUnfold.visibility = View.VISIBLE
                        super.renderControlArea(controlArea)

                    } else {
                        binding.controlBinding.root.visibility = View.VISIBLE
                        binding.ivReplayUnfold.visibility = View.GONE
                        binding.controlBinding.bottomReplay.ivReplayFold.visibility =
                            if (state.showFold) View.VISIBLE else View.GONE
                        super.renderControlArea(controlArea)
                    }
                    // Non-live areas keep the panel anchored above rowThird. The PTZ branch
                    // anchors it to the parent bottom instead.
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

    /**
     * This only stores the area in the view model. The actual drawing comes back through the
     * area-state collector into renderTripleArea, which calls super.renderControlArea. Calling
     * super here as well would render twice.
     */
    protected override fun renderControlArea(state: PlaybackSource) {
        viewModel.setControlArea(state)
    }

    protected override fun getPtzController(): CalendarPanelBinding {
        return binding.controlBinding.bottomReplay
    }

    override fun switchToNormalPanel() {
        super.switchToNormalPanel()
        binding.controlBinding.ivPtzFloatClose.visibility = View.INVISIBLE
    }

    protected override fun toggleEditMode() {
        super.toggleEditMode()
        viewModel.resetAreaStyle()
    }


    protected override fun updateLiveIcon(isCalendarShowing: Boolean) {
        if (isCalendarShowing) binding.imageSix.setImageResource(R.drawable.locaiton_gray4) else binding.imageSix.setImageResource(
            R.drawable.location_color
        )
    }

    /**
     * Playback counts as active only when the base class says so and the area is not a Column
     * waiting to be unfolded.
     */
    protected override fun isPlaybackActive(): Boolean {
        return if (super.isPlaybackActive()) {
            val areaState = viewModel.getAreaState().value
            if (areaState is TripleArea.Column && areaState.showUnfold) false
            else true
        } else {
            false
        }
    }

    override fun onPortrait2() {

    }

    protected override fun addLayoutListener() {
        super.addLayoutListener()
        // In portrait Column layout, and only while the record-time bar is visible, its margin
        // follows the play controls: 44 dp when they are visible, 10 dp otherwise.
        ll_play_control.setOnVisibilityChanged { visibility ->
            if (!isLandscape&&viewModel.getPlayState().value== LayoutType.Column)
            if (mLl_record_time.visibility == View.VISIBLE) {
                if (visibility == View.VISIBLE) {
                    bottomBarParams.bottomMargin = 44.dp
                } else {
                    bottomBarParams.bottomMargin = 10.dp
                }
                mLl_record_time.layoutParams = bottomBarParams
            }
        }
    }
}
