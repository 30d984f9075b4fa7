/*
 * Runs the phone side of a two-way video call with a device. It asks for camera and audio
 * permissions, passes user taps to CallViewModel as CallEvent2 intents, and draws that model's
 * state onto the call controls. When the model emits StartPreview, CameraX binds a preview and an
 * ImageAnalysis use case. Each analyzed frame is compressed to JPEG and parked in pendingFrame,
 * and a coroutine on the same single-thread executor hands the latest parked frame to the device's
 * speak session at about the configured frame rate. StopPreview unbinds the camera, ends that loop
 * and stops the device-side video talk, while lifecycle hooks close mic and camera on stop and
 * enable the call again on a later start.
 */
package com.prinero.auvilink.mirelia.ui.play.call

import android.os.Bundle
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import app.ui.binding.CameraBinding

import com.google.common.util.concurrent.ListenableFuture
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseVmFragment
import com.prinero.auvilink.mirelia.bean.devcie.enableVideoCall
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.helper.PermissionHelper
import com.prinero.auvilink.mirelia.ui.play.PlayUiEvent
import com.prinero.auvilink.mirelia.ui.play.PlayViewModel2
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.network.ConnectType
import com.prinero.auvilink.network.LiveVideoPlayer
import com.prinero.media.face2face.ImageProxyConverter
import com.prinero.util.LogHelper
import app.codec.IntentExtra
import ptz.TalkHelper
import app.common.ToastUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.concurrent.Executors

class VideoCallFragment : BaseVmFragment<CameraBinding, CallViewModel>(CallViewModel::class) {

    /**
     * The factory receives false and the activity-scoped playViewModel; both delegates are lazy,
     * so the order of these declarations does not matter on first access.
     */
    override val viewModel: CallViewModel by viewModels {
        IpcViewModelFactory(
            false, playViewModel
        )
    }
    /**
     * Scoped to the activity, so it is the same instance the activity's other fragments get; it
     * supplies the device UUID and the stream state.
     */
    private val playViewModel: PlayViewModel2 by viewModels(ownerProducer = { requireActivity() })

    /**
     * Must be assigned before onViewCreated, which adds its view to the overlay; reading an
     * unassigned lateinit property throws.
     */
    lateinit var imageDrawer: LiveVideoPlayer

    /**
     * One thread runs both the CameraX analyzer and the frame-send loop, so their accesses to
     * pendingFrame never overlap; onDestroy shuts it down.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Dispatcher backed by executor; frameLoopJob is launched on it.
     */
    private val coroutineScope = executor.asCoroutineDispatcher()
    /**
     * Built again on each startCameraPreview; stopCameraPreview reads it, so a StopPreview before
     * any StartPreview would throw.
     */
    private lateinit var imageAnalysis: ImageAnalysis

    companion object {
        /**
         * Target resolution for analysis frames, 240 wide by 320 high; CameraX may pick a nearby
         * supported size.
         */
        private val preViewSize = Size(240, 320)

        /**
         * Stores both values in the arguments bundle under the same keys the IntentExtra fields
         * below read back.
         */
        fun newInstance(
            cameraEnable: Boolean, frameRate: Int
        ): VideoCallFragment {
            LogHelper.logDebug(
                "VideoCallFragment",
                "newInstance cameraEnable:" + cameraEnable + ", frameRate:" + frameRate + " "
            )
            val fragment = VideoCallFragment()
            val bundle = Bundle()
            bundle.putBoolean("cameraEnable", cameraEnable)
            bundle.putInt("frameRate", frameRate)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Comes from the "cameraEnable" argument (default true); onStop sets it false, so any later
     * start asks only for audio.
     */
    @field:IntentExtra("cameraEnable")
    private var cameraEnable: Boolean = true

    /**
     * Sets both the preview's target frame rate and the pacing of the send loop.
     */
    @field:IntentExtra("frameRate")
    private var frameRate: Int = 15

    val device by lazy {
        // Resolved on first use from CameraManager by the shared device UUID; the !! throws if no
        // camera with that UUID is registered.
        CameraManager.getInstance().getCamera(playViewModel.device.strUUID)!!
    }

    val deviceSettings by lazy {
        // Speak session of device; the send loop pushes each parked JPEG frame into it through
        // onFrame.
        device.getSpeakSession()
    }

    val areaListener by lazy {
        // TalkHelper for the same device UUID, handed to the touch view in initData; its callback
        // ignores its argument.
        TalkHelper(playViewModel.device.strUUID) { _ ->
        }
    }


    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): CameraBinding {
        return CameraBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        Log.d("VideoCallFragment", "initView frameRate: " + frameRate)
        super.initData(savedInstanceState)
        // The touch view that uses this listener is only visible while state.ptz is true.
        binding.cameraTouchView.setAreaListener(areaListener)
        binding.cameraControlPanel.root.setBackgroundResource(com.prinero.auvilink.mirelia.R.color.transparent)
    }

    override fun onDestroyView() {
        Log.d("VideoCallFragment", "onDestroyView: ")
        // Removes the player view from the overlay while the binding is still usable; EventBus is
        // unregistered here to pair with the register in onViewCreated.
        binding.cameraOverlay.removeAllViews()
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once the fragment is gone no new analyzer or loop work is accepted; tasks already queued
        // still run.
        executor.shutdown()
    }

    /**
     * Delivered on the main thread because it touches views, and only between onViewCreated and
     * onDestroyView while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TestEvent) {
        // Other TestEvent strings are ignored; for this one, intArg 2 picks the busy message and
        // any other value the call-stopped message, then the call is rejected as if hang-up was
        // tapped.
        if (event.event == "com.auvilink.stop.video.call") {
            binding.cameraOverlay.removeAllViews()
            ToastUtil.showShortResource(
                AppConst.getInstance(), if (event.intArg == 2) {
                    R.string.call_busy
                } else {
                    R.string.video_call_stopped
                }
            )
            viewModel.handleIntent(CallEvent2.RejectClick)
        }
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Desired mic state; flipped by onMicClick and read when choosing which permissions to
     * request.
     */
    private var audioEnabled: Boolean = true

    override fun onStart() {
        super.onStart()
        // The first start only asks for permissions; every later start first asks the device to
        // enable the video call on IO and requests permissions again only on success, otherwise it
        // shows a toast and exits.
        if (hasStarted) {
            lifecycleScope.launch(Dispatchers.IO) {
                val result = enableVideoCall(device)
                withContext(Dispatchers.Main) {
                    if (result.isSuccess) {
                        requestCameraOrAudio()
                    } else {
                        this@VideoCallFragment.showToast(R.string.talk_fail)
                        playViewModel.sendUiEvent(PlayUiEvent.ExitEvent)
                    }
                }
            }
        } else {
            hasStarted = true
            requestCameraOrAudio()
        }
        // Set on each start and cleared in onStop, so connection changes are only handled while
        // the fragment is started.
        device.setClientCallback { onDeviceChanged(it as ConnectType) }
    }

    override fun onStop() {
        super.onStop()
        Log.d("VideoCallFragment", "onStop: ")
        // With cameraEnable false, the next onStart goes through the audio-only branch of
        // requestCameraOrAudio.
        cameraEnable = false
        viewModel.handleIntent(CallEvent2.MicClose)
        viewModel.handleIntent(CallEvent2.CameraClose)
        device.setClientCallback(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("VideoCallFragment", "onViewCreated: ")
        // Puts the live video view into the overlay; every path that ends the call clears the
        // overlay again.
        binding.cameraOverlay.addView(imageDrawer.getView())
        EventBus.getDefault().register(this)
    }

    override fun observeData() {
        super.observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    binding.cameraStatus.setText(state.title)
                    // Each flag swaps an icon and label pair, e.g. mic true shows device_call_mute
                    // with the microphone-off text; the switch button shows only with the camera
                    // on, the PTZ touch area only with ptz on.
                    if (state.mic) {
                        binding.cameraGridButton.setImageResource(R.drawable.device_call_mute)
                        binding.cameraLabel.text = getString(R.string.device_call_microphone_off)
                    } else {
                        binding.cameraGridButton.setImageResource(R.drawable.call_device_mic)
                        binding.cameraLabel.text = getString(R.string.device_call_microphone_on)
                    }
                    if (state.speaker) {
                        binding.cameraTimerButton.setImageResource(R.drawable.device_call_speaker)
                        binding.cameraTimer.text = getString(R.string.device_call_speaker_on)
                    } else {
                        binding.cameraTimerButton.setImageResource(R.drawable.device_call_mute_speaker)
                        binding.cameraTimer.text = getString(R.string.device_call_speaker_off)
                    }
                    if (state.camera) {
                        binding.cameraFlipButton.setImageResource(R.drawable.device_call_camera_open)
                        binding.cameraTitle.text = getString(R.string.device_call_camera_on)
                        binding.cameraSwitchButton.visibility = View.VISIBLE
                    } else {
                        binding.cameraFlipButton.setImageResource(R.drawable.device_call_camera_close)
                        binding.cameraTitle.text = getString(R.string.device_call_camera_off)
                        binding.cameraSwitchButton.visibility = View.GONE
                    }
                    if (state.ptz) {
                        binding.cameraSettingsButton.setImageResource(R.drawable.device_call_ptz_on)
                        binding.cameraTouchView.visibility = View.VISIBLE
                    } else {
                        binding.cameraSettingsButton.setImageResource(R.drawable.device_call_ptz_off)
                        binding.cameraTouchView.visibility = View.GONE
                    }

                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected from CREATED rather than STARTED, so a StopPreview sent while the fragment
            // is stopped still unbinds the camera and ends the send loop.
            viewModel.eventFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
                .collect { event ->
                    when (event) {
                        is CallEvent.StartPreview -> {
                            startCameraPreview(event.isFont)
                        }

                        is CallEvent.StopPreview -> {
                            stopCameraPreview()
                        }

                    }
                }
        }
        viewLifecycleOwner.lifecycleScope
            .launch {
                // State 0 shows the control panel, 1 hides it and re-sends the enable command if
                // the camera is on, 2 shows a busy toast and exits; other values change nothing.
                playViewModel.streamStateFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                    .collect { it ->
                        when (it) {
                            0 -> {
                                binding.cameraControlPanel.root.visibility = View.VISIBLE
                            }

                            1 -> {
                                binding.cameraControlPanel.root.visibility = View.GONE
                                if (viewModel.stateFlow.value.camera) {
                                    //重连后，恢复
                                    viewModel.enableCmd()
                                }
                            }

                            2 -> {
                                this@VideoCallFragment.showToast(R.string.call_busy)
                                playViewModel.sendUiEvent(PlayUiEvent.ExitEvent)
                            }
                        }
                    }
            }
    }


    override fun bindEvents() {
        super.bindEvents()
        binding.cameraShutterButton.setDebouncedClick(onClick = this::onShotClick)
        // The mic button uses a 1000 ms debounce, while the other buttons use setDebouncedClick's
        // default.
        binding.cameraGridButton.setDebouncedClick(1000L, onClick = this::onMicClick)
        binding.cameraTimerButton.setDebouncedClick(onClick = this::onSpeakerClick)
        binding.cameraFlipButton.setDebouncedClick(onClick = this::onCameraClick)
        binding.cameraSettingsButton.setDebouncedClick(onClick = this::onPtzClick)
        binding.cameraGalleryButton.setDebouncedClick(onClick = this::onRejectClick)
        binding.cameraSwitchButton.setDebouncedClick(onClick = this::onSwitchClick)
    }

    private fun onShotClick(view: View) {
        viewModel.handleIntent(CallEvent2.ShotClick)
    }

    private fun onMicClick(view: View) {
        // The desired mic state flips before permission is asked; a grant sends MicClick and a
        // denial exits the call.
        audioEnabled = !audioEnabled
        requestAudioPermission()
    }

    private fun onSpeakerClick(view: View) {
        viewModel.handleIntent(CallEvent2.SpeakerClick)
    }

    private fun onCameraClick(view: View) {
        // Only a grant turns the camera on here; a denial leaves the call running, unlike the
        // start-up path, where denial exits.
        PermissionHelper.requestIntercom(requireActivity(), { onCameraPermissionResult(it as Boolean) })
    }

    private fun onPtzClick(view: View) {
        viewModel.handleIntent(CallEvent2.PtzClick)
    }

    private fun onRejectClick(view: View) {
        // Clears the video view before the reject intent is handled.
        binding.cameraOverlay.removeAllViews()
        viewModel.handleIntent(CallEvent2.RejectClick)
    }

    private fun onSwitchClick(view: View) {
        viewModel.handleIntent(CallEvent2.SwitchClick)
    }

    /**
     * Stays true for the life of the fragment instance after the first onStart, so only that first
     * start skips enableVideoCall.
     */
    private var hasStarted = false

    private fun onDeviceChanged(event: ConnectType) {
        // The ConnectType value is not used; any connection change schedules the same check.
        lifecycleScope.launch {
            // After 300 ms, if the state still shows the camera on, the enable command is sent
            // again to restore video after reconnecting.
            delay(300)
            if (viewModel.stateFlow.value.camera) {
                //重连后，恢复
                viewModel.enableCmd()
            }
        }
    }

    private fun requestCameraOrAudio() {
        // The camera path asks intercom permission first and audio later in
        // handleCameraPermission; the audio-only path asks nothing when audioEnabled is false.
        if (cameraEnable) {
            PermissionHelper.requestIntercom(requireActivity(), { handleCameraPermission(it as Boolean) })
        } else {
            if (audioEnabled) {
                requestAudioPermission()
            }
        }
    }

    private fun requestAudioPermission() {
        PermissionHelper.requestRecordAudio(requireActivity(), { onAudioPermissionResult(it as Boolean) })
    }

    private fun onAudioPermissionResult(isGranted: Boolean) {
        // A refused record-audio permission ends the whole call rather than just leaving the mic
        // off.
        if (!isGranted) {
            binding.cameraOverlay.removeAllViews()
            viewModel.handleIntent(CallEvent2.ExitCall)
        } else {
            viewModel.handleIntent(CallEvent2.MicClick)
        }
    }

    private fun handleCameraPermission(isGranted: Boolean) {
        // A denied camera permission ends the call; a grant turns the camera on, and when
        // audioEnabled is set it first asks for audio so applyPreviewState can turn on both.
        if (!isGranted) {
            binding.cameraOverlay.removeAllViews()
            viewModel.handleIntent(CallEvent2.ExitCall)
        } else {
            if (audioEnabled) {
                PermissionHelper.requestRecordAudio(requireActivity(), { applyPreviewState(it as Boolean) })
            } else {
                viewModel.handleIntent(CallEvent2.CameraClick)
            }
        }
    }


    /**
     * 处理录音权限检查结果：已授予则开启摄像头和麦克风，否则退出通话。
     *
     * @param isGranted 是否授予了录音权限。
     */
    private fun applyPreviewState(isGranted: Boolean) {
        if (!isGranted) {
            binding.cameraOverlay.removeAllViews()
            viewModel.handleIntent(CallEvent2.ExitCall)
        } else {
            viewModel.handleIntent(CallEvent2.CameraClick)
            viewModel.handleIntent(CallEvent2.MicClick)
        }
    }

    private fun onCameraPermissionResult(isGranted: Boolean) {
        // A denial is ignored, so the camera simply stays off.
        if (isGranted) {
            viewModel.handleIntent(CallEvent2.CameraClick)
        }
    }

    /**
     * Counts analyzed frames in the current one-second window for the fps log.
     */
    private var fpsFrameCount = 0
    private var lastFpsTimeMillis = 0L

    private fun startCameraPreview(isFlip: Boolean) {
        LogHelper.logDebug("VideoCallFragment", "startCameraPreview isFlip: $isFlip")
        //初始化ImageAnalysis
        imageAnalysis = ImageAnalysis.Builder().setOutputImageFormat(1).setTargetResolution(preViewSize).setOutputImageRotationEnabled(true)
            .setBackpressureStrategy(0).setTargetRotation(0).build()

        // Runs on executor, the same thread as the send loop below.
        imageAnalysis.setAnalyzer(executor) { imageProxy ->
            onImageAnalyzed(imageProxy)
        }

        // The provider may still be loading, so binding waits for a listener on the main executor
        // that runs once the future completes.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity())
        cameraProviderFuture.addListener(
            { bindCameraUseCases(cameraProviderFuture, isFlip) },
            ContextCompat.getMainExecutor(requireActivity())
        )
        // Starts the device-side video talk; stopCameraPreview ends it with stopVideoTalk.
        CameraManager.getInstance().startVideoTalk(playViewModel.device.strUUID, 0, 0, 0)

        viewModel.enableCmd()

        // Cancels any earlier loop, so repeated StartPreview events leave only one sender.
        frameLoopJob?.cancel()

        // 按帧率把最新的一帧发送给设备
        frameLoopJob = lifecycleScope.launch(coroutineScope) {
            // Each pass sends the parked frame, if there is one, then empties the slot so no frame
            // goes out twice; because the analyzer fills only an empty slot, frames that arrive
            // between passes are dropped.
            while (isActive) {
                pendingFrame?.let { frame ->
                    deviceSettings.onFrame(
                        frame.timestamp, frame.frameIndex, frame.width, frame.height, frame.data
                    )
                    // 0x4C00 is 19456 bytes, the same limit onImageAnalyzed uses to lower JPEG
                    // quality.
                    if (frame.data.size > 0x4C00) {
                        Log.d("VideoCallFragment", "onVideoCapture size: ${frame.data.size}")
                    }
                }

                pendingFrame = null
                // For frameRate 15 this waits 1000 / 15 - 1 = 65 ms, giving at most about 15 sends
                // per second.
                delay(1000L / frameRate - 1)
            }
        }
    }

    /**
     * The running send loop; replaced in startCameraPreview and cancelled in stopCameraPreview.
     */
    private var frameLoopJob: Job? = null

    /**
     * Volatile because stopCameraPreview clears it on the main thread while the analyzer and the
     * loop use the executor thread.
     */
    @Volatile
    private var pendingFrame: VideoFrame? = null

    /**
     * Current JPEG quality, adjusted by 10 per encoded frame; upward steps stop once it reaches
     * 80.
     */
    private var jpegQuality = 80

    private fun onImageAnalyzed(image: ImageProxy) {
        fpsFrameCount += 1
        val now = System.currentTimeMillis()
        // lastFpsTimeMillis starts at 0, so the first frame logs at once with a count of 1; after
        // that, one line per second or more.
        if (now - lastFpsTimeMillis >= 1000L) {
            Log.d(
                "VideoCallFragment",
                "imageAnalysis fps: $fpsFrameCount, size:${image.width}x${image.height}"
            )
            fpsFrameCount = 0
            lastFpsTimeMillis = now
        }

        // Only compresses when the slot is empty; otherwise the image is just closed and the frame
        // is skipped.
        if (pendingFrame == null) {
            val nv21 = ImageProxyConverter.toNv21(image)
            var jpegData =
                ImageProxyConverter.nv21ToJpeg(nv21, image.width, image.height, jpegQuality)
            // 根据帧大小调整JPEG质量
            if (jpegData != null) {
                // A frame over 19456 bytes lowers quality by 10 and is encoded once more; a
                // smaller one raises it by 10 up to 80. E.g. at 80 a 22000-byte frame is encoded
                // again at 70, and the next small frame returns quality to 80.
                if (jpegData.size > 0x4C00) {
                    jpegQuality -= 10
                    jpegData = ImageProxyConverter.nv21ToJpeg(
                        nv21, image.width, image.height, jpegQuality
                    )
                } else {
                    if (jpegQuality < 80) {
                        jpegQuality += 10
                    }
                }
            }
            // If encoding gave null, the image is closed and nothing is parked.
            val jpeg = jpegData ?: return image.close()
            pendingFrame = VideoFrame(now, 1, image.width, image.height, jpeg)
        }

        // Closing each ImageProxy lets CameraX deliver the next one; an unclosed image stalls
        // analysis.
        image.close();
    }

    private fun bindCameraUseCases(
        cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
        isFlip: Boolean,
    ) {
        // get() returns without waiting because this runs from the future's completion listener.
        val cameraProvider = cameraProviderFuture.get()
        val preview =
            Preview.Builder().setTargetFrameRate(Range(frameRate, frameRate)).build()
        preview.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
        // true selects the front camera and false the back camera.
        val cameraSelector: CameraSelector = if (isFlip) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        try {
            // Unbinding first means a new StartPreview, such as a camera switch, replaces the old
            // use cases; they are bound to this fragment's lifecycle, and binding errors are only
            // logged.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                this, cameraSelector, preview, imageAnalysis
            )
        } catch (e: Exception) {
            LogHelper.logErrorWithThrowable("VideoCallFragment", "Use case binding failed", e)
        }
    }

    private fun unbindCameraUseCases(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        val cameraProvider = cameraProviderFuture.get()
        try {
            cameraProvider.unbindAll()
        } catch (e: Exception) {
            LogHelper.logErrorWithThrowable("VideoCallFragment", "Use case unbinding failed", e)
        }
    }

    private fun stopCameraPreview() {
        LogHelper.logDebug("VideoCallFragment", "stopCameraPreview: ")
        // Stops new frames first and drops any parked one, so nothing more is sent after stopping.
        imageAnalysis.clearAnalyzer()
        pendingFrame = null
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity())
        cameraProviderFuture.addListener(
            { unbindCameraUseCases(cameraProviderFuture) },
            ContextCompat.getMainExecutor(requireActivity())
        )
        binding.cameraPreview.removeAllViews()
        // Ends the send loop before the device-side video talk is stopped and the view model's
        // disable command is sent.
        frameLoopJob?.cancel()
        CameraManager.getInstance().stopVideoTalk(playViewModel.device.strUUID)
        viewModel.disableCmd()
    }
}
