package com.prinero.auvilink.mirelia.ui.play.playback

import android.net.Uri
import android.util.Log
import android.view.View
import androidx.media3.common.Player
import cloud.CloudListener
import cloud.CloudPlayer
import com.prinero.auvilink.mirelia.ui.player.JJPlayer

/**
 * Adapts JJPlayer to the CloudPlayer interface; the listener given to setListener receives
 * prepare, completion and click events.
 */
class JJCloudPlayer(private val playerView:View, private val jjPlayer: JJPlayer):CloudPlayer {
    private var cloudListener: CloudListener? = null
    private var viewAttached:Boolean = false
    private var prepared:Boolean = false
    override fun load(
        uri: Uri,
        offset: Long,
        length: Long
    ) {
        prepared = false
        jjPlayer.load(uri,offset,length)
    }

    override fun getPosition(): Int {
        return jjPlayer.currentPosition().toInt()
    }

    override fun setMuted(muted: Boolean) {
        jjPlayer.setSoundEnabled(!muted)
    }

    override fun setListener(listener: CloudListener) {
        cloudListener = listener
        jjPlayer.initPlayer()
        jjPlayer.addListener(object :Player.Listener{
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                Log.d("CloudView", "onPlaybackStateChanged: $playbackState")
                if (playbackState == Player.STATE_ENDED){
                    listener.onCompletion()
                }else if (playbackState == Player.STATE_READY && !prepared) {
                    prepared = true
                    listener.onPrepare()
                }
            }
        })
        jjPlayer.setOnClickListener {
            listener.onClick()
        }
    }

    override fun destroy() {
        jjPlayer.release()
        if (viewAttached){
            viewAttached = false
            jjPlayer.detachView(playerView)

        }
        prepared = false
    }

    override fun pause() {

        jjPlayer.pause()
    }

    override fun play() {
        jjPlayer.play()
    }

    override fun setVisibility(visibility: Int) {
        // GONE is mapped to INVISIBLE, so the player view keeps its layout space instead of
        // dropping out of layout.
        jjPlayer.setPlayerVisibility(if (visibility == View.GONE) View.INVISIBLE else visibility)
    }

    override fun stop() {
        jjPlayer.stop()
        if (viewAttached){
            viewAttached = false
            jjPlayer.detachView(playerView)
        }
        prepared = false
    }
}
