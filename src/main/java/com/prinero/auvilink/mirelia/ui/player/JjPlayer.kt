/*
 * Wraps an ExoPlayer bound to a PlayerView and picks its renderers factory once, at construction,
 * from the device type and SDK level. The companion maps a device type to a RendererType and
 * builds the matching factory; some kinds also insert their own rendering view into the
 * PlayerView. startPlay creates the player on first use, asks a custom factory to seek, and after
 * a 500 ms delay on the main thread loads and plays the item. startPlay, pause, stop and release
 * all cancel the shared pending start job, so only the latest start request can run.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.ui.PlayerView

import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.network.DualStreamMode
import com.prinero.auvilink.network.DualVideoLayout
import com.prinero.auvilink.network.LayoutType
import com.prinero.auvilink.network.LiveVideoPlayer
import com.prinero.auvilink.network.TripleType
import com.prinero.auvilink.network.TripleVideoLayout
import com.prinero.util.LogHelper
import player.DecodeConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class JjPlayer(
    private val deviceType: String,
    private val playerView: PlayerView,
    private val audioOnly: Boolean = RendererFactory.isSdkUpTo30(),
    private val renderersFactory: RenderersFactory = RendererFactory.createRenderersFactory(
        deviceType,
        audioOnly,playerView
    )
) {


    private var scopeJob: Job? = null
    /**
     * Null when the chosen factory is not a CustomRenderersFactory; startPlay then skips the seek
     * call.
     */
    private val customRenderersFactory =
        renderersFactory as? CustomRenderersFactory
    enum class RendererType {
        NORMAL,
        SOFT,
        DOUBLE_FAKE,
        TRIPLE_FAKE
    }

    private var exoPlayer: ExoPlayer? = null



    /**
     * Returns null and drops the listener if the player has not been created yet.
     */
    fun addListener(listener: Player.Listener): Unit? =
        exoPlayer?.addListener(listener)


    /**
     * After release the player is null, so later calls do nothing until startPlay builds a new one
     * from the same renderers factory.
     */
    fun release() {
        scopeJob?.cancel()
        exoPlayer?.pause()
        exoPlayer?.release()
        exoPlayer = null
        Log.d("JJPlayer", "destroy: ")
    }

    val currentPosition: Long
        get() = exoPlayer?.currentPosition ?: 0L
    val duration: Long
        get() = exoPlayer?.duration ?: 0L


    /**
     * The player is built with the factory chosen in the constructor, so changing the renderer
     * kind needs a new JjPlayer; see needsNewRenderer.
     */
    fun initPlayer() {
        exoPlayer = ExoPlayer.Builder(playerView.context, renderersFactory).build()
        exoPlayer?.addListener(PlayerListener())
        playerView.player = exoPlayer
        Log.d("JJPlayer", "init: ")
    }
    fun getIsPlaying(): Boolean? = exoPlayer?.isPlaying
    fun setMuted(muted: Boolean) {
        // Only full volume or silence is set; any other volume is overwritten, not restored.
        exoPlayer?.volume = if (muted) 0f else 1f
    }
    fun pause() {
        // Cancelling the job also keeps a startPlay that is still in its 500 ms delay from loading
        // and playing.
        scopeJob?.cancel()
        exoPlayer?.pause()
    }

    fun play() {
        Log.d("JJPlayer", "play: ")
        exoPlayer?.let { player ->
            val state = player.playbackState
            // An idle player is prepared and an ended one is moved to its default position before
            // play, so play works after stop or after the media ends; each step runs only if its
            // command is available.
            if (state == Player.STATE_IDLE && player.isCommandAvailable(Player.COMMAND_PREPARE)) {
                player.prepare()
            } else if (state == Player.STATE_ENDED) {
                if (player.isCommandAvailable(Player.COMMAND_SEEK_TO_DEFAULT_POSITION))
                    player.seekToDefaultPosition()
            }
            if (player.isCommandAvailable(Player.COMMAND_PLAY_PAUSE)) {
                player.play()
            }
        }
    }
    fun removeView(view: View){
        playerView.removeView(view)
    }
    fun setPlaybackSpeed(speed: Float) {
        exoPlayer?.setPlaybackSpeed(speed)
    }

    fun setVisibility(visibility: Int) {
        playerView.visibility = visibility
    }

    /**
     * Compares types, not factories: SOFT and NORMAL build the same factory yet still count as
     * different, so this returns true between them.
     */
    fun needsNewRenderer(deviceType: String): Boolean {
        return RendererFactory.getRendererType(this.deviceType) != RendererFactory.getRendererType(
            deviceType
        )
    }

    fun startPlay(uri: Uri, timestamp: Long, seekTime: Long) {
        LogHelper.logDebug("JJPlayer", "startPlay timestamp:$timestamp, $uri ")
        if (exoPlayer == null) {
            initPlayer()
        }

        // The seek goes to the custom factory right away, before the delayed media load below.
        customRenderersFactory?.seekVideoTo(timestamp)
        val mediaItem = MediaItem.fromUri(uri)
        exoPlayer?.pause()
        scopeJob?.cancel()
        // Each call makes a new main-thread scope; the 500 ms delay lets a quick later call, pause
        // or stop cancel this start before the media item is set.
        scopeJob = CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            exoPlayer?.setMediaItem(mediaItem)

            exoPlayer?.prepare()
            if (seekTime > 0) {
                exoPlayer?.seekTo(seekTime)
            }
            exoPlayer?.play()
        }
    }

    companion object RendererFactory {

        /**
         * The debug screen's record-decode switch moves playback to the SDK's software decoder.
         */
        fun useFfmpegRenderer(): Boolean = DecodeConfig.useRecordDecode

        fun getRendererType(deviceType: String): RendererType {
            // Cases are tried in order and the first match wins, so a type that matches the SOFT
            // checks never reaches the later ones; any type that matches nothing is NORMAL.
            return when {
                DeviceTypes.isModelThirteen(deviceType) || deviceType == "0" || DeviceTypes.isTypeF(
                    deviceType
                ) || deviceType == "17" -> {
                    RendererType.SOFT
                }

                DeviceTypes.isModelTwentySix(deviceType) -> {
                    RendererType.DOUBLE_FAKE
                }

                DeviceTypes.isModelTwenty(deviceType) -> {
                    RendererType.TRIPLE_FAKE
                }

                else -> {
                    RendererType.NORMAL
                }
            }
        }

        fun isSdkUpTo30(): Boolean {
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.R
        }

        fun isSdkUpTo27(): Boolean {
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 // Android 8.1
        }


        fun createRenderersFactory(
            deviceType: String,
            audioOnly: Boolean,
            playerView: PlayerView,
            mini: Boolean = false
        ): RenderersFactory {


            // Besides returning a factory, the DOUBLE_FAKE, TRIPLE_FAKE and SDK 27 branches start
            // a layout's playback and add its view to playerView.
            return when (getRendererType(deviceType)) {
                RendererType.DOUBLE_FAKE -> {

                    val dualVideoLayout = DualVideoLayout(
                        playerView.context.applicationContext,
                        if(mini) DualStreamMode.DOUBLE_FAKE_MINI  else DualStreamMode.DOUBLE_FAKE,
                        false, false,
                    )

                    dualVideoLayout.startPlayback(false, "0", false, false)
                    val subView = dualVideoLayout.getView()
                    // Inserting at childCount - 1 puts the view just below the last existing
                    // child, so that child stays drawn on top; with 3 children the view goes to
                    // index 2. With no children the index is -1, which appends the view.
                    val lastIndex = playerView.childCount - 1

                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                    playerView.addView(subView, lastIndex, layoutParams)

                    CustomRenderersFactory(playerView.context, dualVideoLayout, audioOnly)
                }


                RendererType.TRIPLE_FAKE -> {
                    val tripleVideoLayout = TripleVideoLayout(
                        playerView.context.applicationContext,
                        false,
                        TripleType.TRIPLE_FAKE,
                        LayoutType.Column
                    )
                    tripleVideoLayout.startPlayback(false, "0", false, false)

                    val subView = tripleVideoLayout.getView()
                    val lastIndex = playerView.childCount - 1
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                    playerView.addView(subView, lastIndex, layoutParams)

                    CustomRenderersFactory(playerView.context, tripleVideoLayout, audioOnly)
                }

                // For these types audioOnly selects AudioOnlyRenderersFactory, a
                // DefaultRenderersFactory with decoder fallback, while the fake types only pass
                // the flag on to their custom factory.
                RendererType.SOFT, RendererType.NORMAL -> {
                    if (audioOnly) {
                        AudioOnlyRenderersFactory(playerView.context)
                    } else {
                        if (isSdkUpTo27()) {
                            val liveVideo = LiveVideoPlayer(
                                playerView.context.applicationContext,
                                false
                            )

                            liveVideo.startPlayback(false, "0", false, false)
                            val subView = liveVideo.getView()
                            val lastIndex = playerView.childCount - 1
                            val layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            ).apply {
                                gravity = Gravity.CENTER
                            }
                            playerView.addView(subView, lastIndex, layoutParams)
                            CustomRenderersFactory(playerView.context, liveVideo, audioOnly)
                        }else{
                            // Newer SDKs with audioOnly false use CustomRenderersFactory2, which
                            // adds no view to playerView.
                            CustomRenderersFactory2(playerView.context)
                        }
                    }


                }
            }


        }
    }

    fun stop() {
        Log.d("JJPlayer", "stop: ")
        scopeJob?.cancel()
        // The player object is kept, so play() can prepare it again from STATE_IDLE.
        exoPlayer?.stop()
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        playerView.setOnClickListener(listener)
    }

}
