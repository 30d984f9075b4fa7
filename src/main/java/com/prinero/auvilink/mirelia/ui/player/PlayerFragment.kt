/*
 * A fragment that plays one media item through JjPlayer and lets the user download or share it.
 * newInstance packs the arguments into a Bundle that parseArguments reads back in initData.
 * initPlayer runs from bindEvents and uses those fields, so it relies on initData having run
 * first. The player plays in onStart, pauses in onStop and is released in onDestroyView. Downloads
 * go through MediaHelper.downloadCloudVideo, whose callbacks drive the progress dialog and end in
 * a toast or a share.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import app.codec2.CodecUtil
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseVmFragment
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mirelia.helper.ImagePickCallback
import com.prinero.auvilink.mirelia.helper.MediaHelper
import com.prinero.auvilink.utils.M3u8Download
import com.prinero.util.LogHelper
import app.ui.binding.PlayerOverlayBinding
import dialog.DownloadProgressDialog
import app.codec.VideoInfoReader

class PlayerFragment : BaseVmFragment<PlayerOverlayBinding, PlayerActivity>(PlayerActivity::class) {

    private var mediaUri: Uri? = null
    private var mediaName: String = ""
    private var startTimestamp: Long = 0
    private var seekTimeMs: Long = 0
    private var deviceId: String = ""
    private var deviceType: String = ""
    /**
     * When set, sharing downloads the media first and the download button is shown.
     */
    private var isInternet : Boolean = false


    private var player: JjPlayer? = null
    /**
     * The running download, kept so the dialog's stop button and onDestroyView can stop it.
     */
    private var downloadTask: M3u8Download? = null

    private val loadingDialog : DownloadProgressDialog by lazy {
        DownloadProgressDialog(requireActivity()).apply {
            setOnStopListener {
                // With no task the dialog simply closes; with a task only stop is requested, and
                // closing the dialog is left to the callbacks.
                downloadTask?.stop() ?: dismiss()
            }
        }
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = PlayerOverlayBinding.inflate(inflater, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        parseArguments()


        if (DeviceTypes.isModelTwentySix(deviceType)) {
            // The height is the screen width times 18/16, e.g. a 1080 px wide screen gives 1215
            // px.
            binding.playerView.layoutParams.height = resources.displayMetrics.widthPixels * 18 / 16
        }

        binding.ivBack.setDebouncedClick {
            requireActivity().finish()
        }

        // The views in group show and hide together with the player controller.
        binding.playerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
            binding.group.visibility = visibility
        })

        binding.ivShare.setDebouncedClick {
            mediaUri?.let {
                // Network media has no local file to share, so it is downloaded with isShare set
                // and then shared from the download callback.
                if (isInternet){
                    loadVideo(it, true)
                    return@setDebouncedClick
                }
                MediaHelper.shareMedia(it,false,requireActivity())
            }
        }

        binding.ivDownload.setDebouncedClick {
            mediaUri?.let {
                loadVideo(it)
            }
        }
    }

    override fun bindEvents() {
        super.bindEvents()
        initPlayer()
    }

    private fun initPlayer() {
        LogHelper.logDebug(
            TAG,
            "initPlayer name:$mediaName timestamp:$startTimestamp, seekTime:$seekTimeMs type:${deviceType}, uri: $mediaUri"
        )

        mediaUri?.let {
            // Stays true when the video info can't be read, so hardware decoding is then assumed.
            var supportHard = true
            // The triple holds width, height and codec, and CodecUtil takes them in codec, width,
            // height order.
            VideoInfoReader.readVideoInfo(it, requireActivity())?.let { videoInfo ->
                supportHard = CodecUtil.isDecoderSupported(
                    videoInfo.third, videoInfo.first, videoInfo.second
                )
                LogHelper.logDebug(
                    TAG,
                    "视频分辨率：${videoInfo.first} x ${videoInfo.second}, 编码：${videoInfo.third}, supportHard:$supportHard"
                )
            }

            player = JjPlayer(deviceType, binding.playerView, supportHard)

            player?.startPlay(it, startTimestamp, seekTimeMs)

            // The download button appears only for network media and joins group, so it follows
            // the controller's visibility.
            if (isInternet){
                binding.ivDownload.visibility = View.VISIBLE
                binding.group.addView(binding.ivDownload)
            }
        }

        binding.titleText.text = mediaName
    }


    override fun onDestroyView() {
        // Cleared before the player is released so the controller no longer calls back into this
        // fragment's views.
        binding.playerView.setControllerVisibilityListener(null as PlayerView.ControllerVisibilityListener?)
        player?.release()
        // loadingDialog is touched only when a download exists, so the lazy dialog is not created
        // just to be dismissed.
        downloadTask?.let {
            it.stop()
            loadingDialog.dismiss()
        }
        downloadTask = null
        super.onDestroyView()
    }


    override fun onStart() {
        super.onStart()
        player?.play()
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    private fun parseArguments() {

        mediaUri = arguments?.getParcelable(URI_ARG)
        isInternet = arguments?.getBoolean(IS_INTERNET_ARG) ?:false
        mediaName =
            arguments?.getString(MEDIA_NAME_ARG) ?: ""
        startTimestamp =
            arguments?.getLong(TIMESTAMP_ARG) ?: 0
        seekTimeMs =
            arguments?.getLong(SEEK_TIME_ARG) ?: 0
        // A missing device type falls back to "0", which DeviceTypes and JjPlayer then receive.
        deviceType =
            arguments?.getString(DEVICE_TYPE_ARG) ?: "0"

        deviceId =
            arguments?.getString(DEVICE_ID_ARG) ?: ""

        LogHelper.logDebug(
            TAG,
            "parseParam name:$mediaName timestamp:$startTimestamp, seekTime:$seekTimeMs  type:${deviceType}, uri: $mediaUri"
        )
    }


    /**
     * isShare decides what a finished download does: share the saved uri, or show a saved toast.
     */
    private fun loadVideo(uri: Uri, isShare: Boolean = false) {
        loadingDialog.show()
        downloadTask = MediaHelper
            .downloadCloudVideo(
                requireActivity(),
                uri.toString(),
                deviceId,
                deviceType,
                startTimestamp,
                object : ImagePickCallback {
                    override fun onProgressChanged(progress: Int) {
                        loadingDialog.setProgress(progress)
                    }

                    override fun onStarted() {
                        loadingDialog.dismiss()
                        showToast(R.string.start_download)
                    }

                    override fun onFinished() {
                        loadingDialog.dismiss()
                        showToast(R.string.download_finished)
                    }

                    override fun onImageSelected(uri: Uri) {
                        loadingDialog.dismiss()

                        if (isShare) {
                            MediaHelper.shareMedia(uri, false, requireActivity())
                        } else {
                            showToast(R.string.save_success)
                        }
                    }

                    // Errors pass the code to showError and leave the dialog open, so the user can
                    // still stop the task.
                    override fun onError(error: Int) {
                        loadingDialog.showError(error)
                    }

                    override fun onVideoSelected(uri: Uri) {
                        loadingDialog.dismiss()
                        if (isShare) {
                            MediaHelper.shareMedia(uri, false, requireActivity())
                        } else {
                            showToast(R.string.video_saved_to_gallery)
                        }
                    }

                    override fun onCancel() {
                        loadingDialog.dismiss()
                        showToast(R.string.cancel)
                    }
                })
    }

    companion object {
        private const val TAG = "PlayerFragment"

        private const val URI_ARG = "uri"
        private const val MEDIA_NAME_ARG = "mediaName"
        private const val TIMESTAMP_ARG = "timestamp"
        private const val SEEK_TIME_ARG = "seekTime"
        private const val DEVICE_ID_ARG = "deviceId"
        private const val DEVICE_TYPE_ARG = "deviceType"

        private const val IS_INTERNET_ARG = "isInternet"

        /**
         * The keys here must match the ones parseArguments reads; deviceId is only ever used for
         * cloud downloads.
         */
        fun newInstance(
            uri: Uri,
            name: String,
            timestamp: Long,
            deviceId: String,
            deviceType: String,
            seekTime: Long,
            isInternet: Boolean
        ): PlayerFragment {
            return PlayerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(URI_ARG, uri)
                    putString(MEDIA_NAME_ARG, name)
                    putLong(TIMESTAMP_ARG, timestamp)
                    putLong(SEEK_TIME_ARG, seekTime)
                    putString(DEVICE_ID_ARG, deviceId)
                    putString(DEVICE_TYPE_ARG, deviceType)
                    putBoolean(IS_INTERNET_ARG, isInternet)
                }
            }
        }
    }
}
