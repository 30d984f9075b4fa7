/*
 * Drives a camera play screen from view-model flows. initViews binds every overlay, tab and
 * bottom-bar view by id. startCollectors then collects the view model's flows while the activity
 * is at least STARTED and renders each emission. Play-area states map to at most one overlay,
 * control-area states pick the lower panel and replay tab, and nav states restyle the bottom bar,
 * while a separate group of flows drives the header title and icons. The collectors and onResume
 * touch lateinit views, so initViews must have run before either; subclasses supply reconnect and
 * retryPlay, which the retry overlays and play-type changes call.
 */
package com.prinero.auvilink.mirelia.ui.play

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.binding.VideoPanelBinding
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.helper.BuildFlavor
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.util.LogHelper
import kotlinx.coroutines.launch

abstract class IPCActivity : CameraBaseActivity() {

    /**
     * Set only by setContentLayout. Its root becomes the content view, and the findViewById
     * lookups in initViews search that same content.
     */
    protected lateinit var viewBinding: VideoPanelBinding

    /**
     * Lazily created view model scoped to the activity. createCamViewModel returns this same
     * instance, so the base class and this class share one state; a subclass override replaces it
     * for both.
     */
    protected open val viewModel: PlayViewModel2 by viewModels<PlayViewModel2>()

    override fun createCamViewModel(): UpgradePlayViewModel = viewModel

    // ===== 统一标题栏 =====
    private lateinit var ll_head_bar: LinearLayout // 标题栏容器
    private lateinit var mTv_head_title: TextView // 标题文本
    protected lateinit var mIv_header_right: ImageView // 标题右侧图标
    private lateinit var ivHeadShare: ImageView // 分享图标

    /**
     * The back, right and share icons route taps to the activity's own click handler.
     * updateShareVisibility runs last because it writes to the icon fields assigned just above it.
     */
    private fun initHeaderViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        ll_head_bar = findViewById(R.id.headerBarLayout)
        mTv_head_title = findViewById(R.id.tv_camera_name)
        mIv_header_right = findViewById(R.id.iv_right)
        mIv_header_right.setOnClickListener(this)
        ivHeadShare = findViewById(R.id.iv_share)
        ivHeadShare.setOnClickListener(this)
        updateShareVisibility()
    }

    /**
     * Each collector writes one header view in its own coroutine, so there is no fixed order
     * between them. The right and share visibility flows overwrite whatever updateShareVisibility
     * set during initViews whenever they emit.
     */
    private fun observeStates() {

        lifecycleScope.launch {
            viewModel.headBarVisibleFlow()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { visible ->
                    ll_head_bar.isVisible = visible
                }
        }
        lifecycleScope.launch {
            viewModel.deviceNameFlow()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { pair ->
                    setTitleWithSuffix(pair.first, pair.second)
                    // The plain name, without the styled suffix, also goes to the second name
                    // label.
                    mTv_device_name.text = pair.first
                }
        }
        lifecycleScope.launch {
            viewModel.headerRightVisibleFlow()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { visible ->
                    mIv_header_right.isVisible = visible
                }
        }
        lifecycleScope.launch {
            viewModel.shareVisibleFlow()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { visible ->
                    ivHeadShare.isVisible = visible
                }
        }
    }

    /**
     * Appends the suffix in full-width parentheses and draws everything after the name at 70%
     * size. For example, the name "Door" and the suffix "Live" give "Door（Live）", which is ten
     * characters long. The span then covers indexes 4 to 10, so only the bracketed part shrinks.
     */
    private fun setTitleWithSuffix(name: String, @StringRes suffixRes: Int) {

        val suffix = "（${getString(suffixRes)}）"
        val fullText = name + suffix
        val spannable = SpannableString(fullText)
        spannable.setSpan(
            RelativeSizeSpan(0.7f),
            name.length,
            fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mTv_head_title.text = spannable
    }

    /**
     * A device that is not shared shows both the right icon and the share icon. A shared device
     * shows the right icon only when the test environment is active. In the shared case without
     * the test environment, neither icon is touched and both keep the visibility the layout gave
     * them.
     */
    private fun updateShareVisibility() {
        val shareInfo = viewModel.getShareInfo()
        if (!shareInfo.isShare) {
            mIv_header_right.isVisible = true
            ivHeadShare.isVisible = true
        } else {
            // 分享设备仅在测试环境显示右侧入口
            if (DebugSettings.isTestEnvActive()) {
                mIv_header_right.isVisible = true
                mIv_header_right.setOnClickListener(this)
            }
        }
    }

    /**
     * super.initViews runs first, then every view lookup, and all later rendering depends on these
     * fields being set. The initial state shows the buffering spinner and hides the connect-fail,
     * file-end and cloud-status overlays until the first play-area state arrives.
     */
    override fun initViews() {
        super.initViews()
        // 初始化统一标题栏
        initHeaderViews()

        buffering_progress = findViewById(R.id.progress_buffering)
        buffering_progress.isVisible = true

        ll_connect_fail = findViewById(R.id.fail_layout_connect)
        ll_connect_fail.isVisible = false

        ll_file_end = findViewById(R.id.litterView_fileEnd)
        ll_file_end.isVisible = false

        ll_cloud_status = findViewById(R.id.fail_layout_cloudStatus)
        ll_cloud_status.isVisible = false
        // Tapping this overlay, like the 4G flow and device-offline overlays below, retries
        // through onPlayRetry instead of the shared click handler.
        ll_cloud_status.setOnClickListener {
            onPlayRetry()
        }

        tvConnectRetry = findViewById(R.id.tv_connect_retry)
        tvConnectRetry.setOnClickListener(this)

        ll_4g_flow_none = findViewById(R.id.fail_layout_4g_flow)
        ll_4g_flow_none.setOnClickListener {
            onPlayRetry()
        }
        tv_go_flow = findViewById(R.id.tv_cloud_status)
        tv_go_flow.setOnClickListener(this)
        ll_4g_invalid_card = findViewById(R.id.fail_layout_4g_invalid_card)

        tvFrameTimestamp = findViewById(R.id.text_frame_timestamp)
        // The frame timestamp label is made visible only when debug logging is on; otherwise it
        // keeps its layout visibility.
        if (DebugSettings.debugLogEnabled) {
            tvFrameTimestamp.isVisible = true
        }

        ll_device_offline = findViewById(R.id.fail_layout_device_offline)
        ll_device_offline.setOnClickListener {
            onPlayRetry()
        }
        tv_get_help = findViewById(R.id.tv_get_help)
        tv_get_help.setOnClickListener(this)
        viewBlack = findViewById<View>(R.id.view_black)
        ll_4g_pause = findViewById(R.id.pause_layout_4g)
        tv4gReplay = findViewById(R.id.replay_4g_icon)
        tv4gReplay.setOnClickListener(this)
        ivReplayPlay = findViewById(R.id.iv_replay_play)
        ivReplayPlay.setOnClickListener(this)

        fl_layout_ptz = findViewById(R.id.layout_ptz_control)
        ll_layout_function = findViewById(R.id.layout_function)
        ll_layout_replay = findViewById(R.id.layout_replay)

        llReplaySwitch = findViewById(R.id.rl_replay)
        tv_replay_cloud = findViewById(R.id.replay_list_cloud_btn)
        lineCloud = findViewById<View>(R.id.view_line_cloud)
        tv_replay_sdcard = findViewById(R.id.replay_list_sdcard_btn)
        lineSd = findViewById<View>(R.id.view_line_sdcard)
        tv_replay_cloud.setOnClickListener(this)
        tv_replay_sdcard.setOnClickListener(this)

        tv_select_date = findViewById(R.id.replay_select_date)
        iv_select_file = findViewById(R.id.fl_replay_sdcard_file)
        iv_select_cloud_file = findViewById(R.id.fl_replay_cloud_file)
        tv_select_date.setOnClickListener(this)
        tv_select_cloud_date = findViewById(R.id.replay_cloud_select_date)
        tv_select_cloud_date.setOnClickListener(this)
        iv_select_file.setOnClickListener(this)
        iv_select_cloud_file.setOnClickListener(this)
        // The cloud file picker icon is shown here only under the debug flag. renderControlArea
        // checks the same flag again whenever the replay source changes.
        if (DebugSettings.replayFileSdFlow.value) {
            iv_select_cloud_file.isVisible = true
        }
        fl_replay_cloud = findViewById(R.id.replay_list_cloud_frame)
        fl_replay_sdcard = findViewById(R.id.replay_list_sdcard_frame)

        // Both replay tabs start with the same date text from the view model.
        tv_select_date.text = viewModel.getDateText()
        tv_select_cloud_date.text = viewModel.getDateText()

        bottomGoneLayout0 = findViewById(R.id.layout_bottom_gone_0)
        ll_bottom_gone_1 = findViewById(R.id.layout_bottom_gone_1)
        ll_bottom_gone_2 = findViewById(R.id.layout_bottom_gone_2)
        ll_bottom_gone_3 = findViewById(R.id.layout_bottom_gone_3)
        ll_bottom_gone_4 = findViewById(R.id.layout_bottom_gone_4)
        iv_replay = findViewById(R.id.play_btn_bottom_replay_icon)
        iv_live = findViewById(R.id.play_btn_bottom_live_icon)
        iv_function = findViewById(R.id.play_btn_bottom_function_icon)
        tv_replay = findViewById(R.id.play_btn_bottom_replay_text)
        tv_live = findViewById(R.id.play_btn_bottom_live_text)
        tv_speak = findViewById(R.id.play_btn_bottom_speak_text)
        tv_cloud = findViewById(R.id.play_btn_bottom_cloud_text)
        tv_function = findViewById(R.id.play_btn_bottom_function_text)

        mTv_device_name = findViewById(R.id.link_top_playLayout_cameraName)

    }

    /**
     * true selects the highlighted live icon and false the default one. renderNavState passes
     * false on every state other than PTZ_MODE_TF and true only for PTZ_MODE_TB, so an override
     * must handle both values.
     */
    protected open fun updateLiveIcon(isLiveMode: Boolean) {
        iv_live.setImageResource(
            when (isLiveMode) {
                true -> R.drawable.ic_live_live
                false -> R.drawable.ic_live_default
            }
        )
    }

    /**
     * This must run before initViews, because the findViewById calls there search the content set
     * here.
     */
    override fun setContentLayout() {
        viewBinding = VideoPanelBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
    }

    /**
     * These labels must already be bound, so initViews has to run before the first resume.
     */
    override fun onResume() {
        super.onResume()
        mTv_head_title.isSelected = true
        tv_replay.isSelected = true
        tv_live.isSelected = true
        tv_speak.isSelected = true
        tv_cloud.isSelected = true
        tv_function.isSelected = true
    }

    private lateinit var mTv_device_name: TextView
    protected lateinit var tv_select_date: TextView
    protected lateinit var tv_select_cloud_date: TextView
    protected lateinit var iv_select_file: ImageView
    protected lateinit var iv_select_cloud_file: ImageView
    protected lateinit var llReplaySwitch: LinearLayout
    protected lateinit var tv_replay_cloud: TextView
    protected lateinit var tv_replay_sdcard: TextView
    protected lateinit var lineCloud: View
    protected lateinit var lineSd: View
    protected lateinit var fl_replay_cloud: FrameLayout
    protected lateinit var fl_replay_sdcard: FrameLayout
    private lateinit var tvFrameTimestamp: TextView
    private lateinit var tv_go_flow: TextView
    private lateinit var tv_get_help: TextView
    private lateinit var iv_function: ImageView
    private lateinit var tv_function: TextView
    private lateinit var tv_live: TextView
    private lateinit var tv_speak: TextView

    /**
     * ll_bottom_gone_1 to ll_bottom_gone_4 are the bottom-bar groups that renderNavState hides in
     * PTZ_MODE_TF. bottomGoneLayout0 is never changed in this class.
     */
    protected lateinit var ll_bottom_gone_2: LinearLayout
    protected lateinit var eventFlowView2: EventFlowView
    protected lateinit var eventFlowView: EventFlowView

    private lateinit var buffering_progress: LinearLayout
    private lateinit var ll_connect_fail: LinearLayout
    private lateinit var tvConnectRetry: TextView
    private lateinit var ll_cloud_status: LinearLayout
    private lateinit var ll_file_end: LinearLayout
    private lateinit var ll_layout_function: LinearLayout
    private lateinit var ll_layout_replay: FrameLayout
    private lateinit var iv_replay: ImageView
    private lateinit var iv_live: ImageView
    private lateinit var tv_cloud: TextView

    private lateinit var viewBlack: View
    protected lateinit var bottomGoneLayout0: LinearLayout
    private lateinit var ll_bottom_gone_1: LinearLayout
    private lateinit var ll_bottom_gone_3: LinearLayout
    private lateinit var ll_bottom_gone_4: LinearLayout
    private lateinit var tv_replay: TextView
    private lateinit var ll_device_offline: LinearLayout
    private lateinit var ll_4g_flow_none: LinearLayout
    private lateinit var ll_4g_invalid_card: LinearLayout
    private lateinit var ll_4g_pause: FrameLayout
    private lateinit var tv4gReplay: ImageView
    private lateinit var ivReplayPlay: ImageView
    private lateinit var fl_layout_ptz: FrameLayout

    /**
     * Called by the default onPlayRetry, which the retry overlays trigger.
     */
    abstract fun reconnect()
    /**
     * Called for every play type the view model emits while the activity is started, right after
     * onPlayTypeChanged.
     */
    protected abstract fun retryPlay(playType: PlayMode)

    override fun initParams() {
        super.initParams()
    }

    /**
     * Open so subclasses can retry differently; the default only reconnects.
     */
    open fun onPlayRetry() {
        reconnect()
    }

    /**
     * super.startCollectors runs first. flowWithLifecycle cancels each collection when the
     * activity drops below STARTED and starts it again on return, so anything a flow delivers on
     * re-collection is rendered again. For the play-type flow, that includes another retryPlay
     * call.
     */
    override fun startCollectors() {
        super.startCollectors()

        lifecycleScope.launch {
            viewModel.frameTimestampFlow()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { text ->
                    tvFrameTimestamp.text = text
                }
        }

        lifecycleScope.launch {
            viewModel.playTypeFlow()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { playType ->
                    LogHelper.logDebug(getTag(), "observe playType: $playType")
                    // The hook runs before retryPlay, so a subclass can adjust its views or state
                    // for the new play type before retryPlay receives it.
                    onPlayTypeChanged(playType)
                    retryPlay(playType)
                }
        }

        // The header collectors start here rather than in initViews, so they get the same
        // lifecycle-bound collection.
        observeStates()

        lifecycleScope.launch {
            viewModel.playAreaFlow()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { playAreaState ->
                    LogHelper.logDebug(getTag(), "observe playAreaState: $playAreaState")
                    renderPlayAreaState(playAreaState)
                }
        }

        lifecycleScope.launch {
            viewModel.controlAreaFlow()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { controlAreaState ->
                    LogHelper.logDebug(getTag(), "observe controlAreaState: $controlAreaState")
                    renderControlArea(controlAreaState)
                }
        }

        lifecycleScope.launch {
            viewModel.navAreaFlow()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { navAreaState ->
                    LogHelper.logDebug(getTag(), "observe navAreaState: $navAreaState")
                    renderNavState(navAreaState)
                }
        }
    }

    protected open fun onPlayTypeChanged(playType: PlayMode) {

    }

    /**
     * PTZ_MODE_TF only hides groups and swaps the replay button. Every other state restyles the
     * whole bar and then highlights one button.
     */
    protected open fun renderNavState(state: StreamMode) {
        // In PTZ_MODE_TF groups 1 to 4 are hidden and the replay button becomes a list toggle.
        // It has no yellow highlight.
        if (state == StreamMode.PTZ_MODE_TF) {
            ll_bottom_gone_1.isVisible = false
            ll_bottom_gone_2.isVisible = false
            ll_bottom_gone_3.isVisible = false
            ll_bottom_gone_4.isVisible = false
            // The replay button keeps its view but gets the list text and icon.
            tv_replay.text = getString(R.string.link_playback_list)
            iv_replay.setImageResource(R.drawable.ic_list_cross)
        } else {
            tv_replay.text = getString(R.string.link_playback_title)
            iv_replay.setImageResource(R.drawable.ic_replay)

            ll_bottom_gone_1.isVisible = true
            ll_bottom_gone_2.isVisible = true
            // Group 3 needs PTZ support and a build that is not the minimal 4G flavor. Group 4
            // follows voice support, and both conditions are re-read on each call.
            ll_bottom_gone_3.isVisible = viewModel.isSupportPtz() && !BuildFlavor.isMinimal4GFlavor()
            ll_bottom_gone_4.isVisible = viewModel.isVoiceSupport


            // Every label and icon is reset to white and its default image before the branch below
            // highlights one in yellow. Without the reset, an earlier highlight would remain. For
            // example, going from PTZ_MODE_TB to PTZ_MODE_TI turns the live label white again and
            // makes only the replay label yellow.
            tv_replay.setTextColor(getColor(R.color.white))
            tv_live.setTextColor(getColor(R.color.white))
            updateLiveIcon(false)
            tv_function.setTextColor(getColor(R.color.white))
            iv_function.setImageResource(R.drawable.ic_function)
            when (state) {
                StreamMode.PTZ_MODE_LOCAL -> {
                    tv_function.setTextColor(getColor(R.color.yellow))
                    iv_function.setImageResource(R.drawable.ic_function_cross)
                }

                StreamMode.PTZ_MODE_TB -> {
                    tv_live.setTextColor(getColor(R.color.yellow))
                    updateLiveIcon(true)
                }

                StreamMode.PTZ_MODE_TI -> {
                    tv_replay.setTextColor(getColor(R.color.yellow))
                    iv_replay.setImageResource(R.drawable.ic_replay_cross)
                }

                StreamMode.PTZ_MODE_TF -> TODO()
            }
        }

    }

    /**
     * Every overlay is hidden first and at most one is shown, so states never stack. Playing
     * leaves them all hidden.
     */
    protected open fun renderPlayAreaState(state: PlayerState) {
        // Because everything is hidden first, a change such as Disconnected to Playing needs no
        // knowledge of the previous state.
        viewBlack.isVisible = false
        buffering_progress.isVisible = false
        ll_connect_fail.isVisible = false
        ll_file_end.isVisible = false
        ll_cloud_status.isVisible = false
        ll_4g_pause.isVisible = false
        ll_4g_flow_none.isVisible = false
        ll_4g_invalid_card.isVisible = false
        ll_device_offline.isVisible = false
        ivReplayPlay.isVisible = false

        when (state) {
            PlayerState.Dormant -> viewBlack.isVisible = true
            // These two states show only the buffering spinner. ll_4g_invalid_card stays hidden
            // here.
            PlayerState.Connecting, PlayerState.Idle -> buffering_progress.isVisible = true
            PlayerState.FileEnd -> ll_file_end.isVisible = true
            PlayerState.Disconnected -> ll_connect_fail.isVisible = true
            // Loading shows the cloud-status overlay and CmdFail shows the 4G flow overlay.
            // Tapping either one, like the Offline overlay, calls onPlayRetry.
            PlayerState.Loading -> ll_cloud_status.isVisible = true
            PlayerState.CmdFail -> ll_4g_flow_none.isVisible = true
            PlayerState.Offline -> ll_device_offline.isVisible = true
            PlayerState.Suspended -> ll_4g_pause.isVisible = true
            PlayerState.Paused -> ivReplayPlay.isVisible = true
            PlayerState.Playing -> {}
        }

    }

    /**
     * The three lower panels are hidden first and the branch shows one. The replay branches also
     * switch the SD card and cloud tabs. The inactive tab's underline uses isInvisible, which
     * keeps its space, so the tab row does not shift when the source changes.
     */
    protected open fun renderControlArea(state: PlaybackSource) {
        fl_layout_ptz.isVisible = false
        ll_layout_function.isVisible = false
        ll_layout_replay.isVisible = false

        when (state) {
            PlaybackSource.CardPlayback -> {
                ll_layout_replay.isVisible = true

                fl_replay_sdcard.isVisible = true
                fl_replay_cloud.isVisible = false

                tv_replay_cloud.isSelected = false
                lineCloud.isInvisible = true

                tv_replay_sdcard.isSelected = true
                lineSd.isVisible = true

                tv_select_cloud_date.isVisible = false
                iv_select_cloud_file.isVisible = false

                // The SD file picker icon is made visible only when the debug flag is set.
                if (DebugSettings.replayFileSdFlow.value) {
                    iv_select_file.isVisible = true
                }

                tv_select_date.isVisible = true

                // 精简4G版本只保留SD卡回放
                if (BuildFlavor.isMinimal4GFlavor()) {
                    tv_replay_cloud.isVisible = false
                    fl_replay_cloud.isVisible = false
                    fl_replay_sdcard.isVisible = true
                }

                // Without PTZ support, the whole SD/cloud switch row is hidden.
                if (!viewModel.isSupportPtz()) {
                    llReplaySwitch.isVisible = false
                }
            }

            // The cloud side is selected and underlined, and the SD date and file controls are
            // hidden.
            PlaybackSource.CloudPlayback -> {
                ll_layout_replay.isVisible = true

                fl_replay_sdcard.isVisible = false
                fl_replay_cloud.isVisible = true

                tv_replay_cloud.isSelected = true
                lineCloud.isVisible = true

                tv_replay_sdcard.isSelected = false
                lineSd.isInvisible = true

                tv_select_cloud_date.isVisible = true
                // The cloud file picker icon is made visible only under the same debug flag as the
                // SD one.
                if (DebugSettings.replayFileSdFlow.value) {
                    iv_select_cloud_file.isVisible = true
                }

                iv_select_file.isVisible = false
                tv_select_date.isVisible = false
            }

            // FunctionState always shows the function panel, whereas LiveState shows it only when
            // PTZ is not supported.
            PlaybackSource.FunctionState -> renderFunction()

            PlaybackSource.LiveState -> renderLiveControlArea()
        }
    }

    /**
     * When PTZ is supported the live control area is the PTZ panel; otherwise it is the function
     * panel.
     */
    private fun renderLiveControlArea() {
        // isSupportPtz is re-read on each render, so the live panel follows the view model's
        // current answer.
        if (viewModel.isSupportPtz()) {
            fl_layout_ptz.isVisible = true
        } else {
            ll_layout_function.isVisible = true
        }
    }

    private fun renderFunction() {
        ll_layout_function.isVisible = true
    }


}
