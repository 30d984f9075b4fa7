/*
 * Bridges VideoPlayer calls onto a JjPlayer, passing open, transport, speed, mute and visibility
 * calls straight through. Playback events flow back the other way: setListener installs a
 * Player.Listener on the JjPlayer that turns its state changes into onPrepare, onCompletion and
 * onStart on the given PlayerListener. The prepared flag ties these together. It is cleared by
 * open, stop and destroy, so each opened source reports onPrepare at most once.
 */
package com.prinero.auvilink.mirelia.ui.play.playback

import android.net.Uri
import android.util.Log
import android.view.View
import androidx.media3.common.Player
import app.cloud.PlayerListener
import app.cloud.VideoPlayer
import com.prinero.auvilink.mirelia.ui.player.JjPlayer

/**
 * Adapts JjPlayer to the VideoPlayer interface; the listener given to setListener receives
 * prepare, completion and start events.
 */
class JJCloudPlayer(private val playerView:View, private val jjPlayer: JjPlayer):VideoPlayer {
    private var cloudListener: PlayerListener? = null
    private var viewAttached:Boolean = false
    /**
     * Set on the first STATE_READY after open. READY recurs after rebuffering, so without this
     * guard onPrepare would fire again.
     */
    private var prepared:Boolean = false
    override fun open(
        uri: Uri,
        offset: Long,
        length: Long
    ) {
        prepared = false
        jjPlayer.startPlay(uri,offset,length)
    }

    fun getPosition(): Int {
        return jjPlayer.currentPosition.toInt()
    }

    /**
     * Reports 1 only when getIsPlaying yields true, and 0 otherwise.
     */
    override fun getPlayState(): Int = if (jjPlayer.getIsPlaying() == true) 1 else 0

    override fun setSpeed(speed: Float) {
        jjPlayer.setPlaybackSpeed(speed)
    }

    override fun setMuted(muted: Boolean) {
        jjPlayer.setMuted(muted)
    }

    override fun setListener(listener: PlayerListener) {
        cloudListener = listener
        // Initializes the player before registering the listener; each call to setListener does
        // both again.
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

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) listener.onStart()
            }
        })
    }

    override fun destroy() {
        jjPlayer.release()
        if (viewAttached){
            viewAttached = false
            jjPlayer.removeView(playerView)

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
        // GONE becomes INVISIBLE so the player view keeps its place in the layout while hidden.
        jjPlayer.setVisibility(if (visibility == View.GONE) View.INVISIBLE else visibility)
    }

    override fun stop() {
        jjPlayer.stop()
        if (viewAttached){
            viewAttached = false
            jjPlayer.removeView(playerView)
        }
        prepared = false
    }
}
