package videoplayer;

import android.net.Uri;
import android.view.View;

import androidx.media3.common.Player;

import com.prinero.auvilink.mirelia.ui.player.JjPlayer;

import app.cloud.PlayerListener;
import app.cloud.VideoPlayer;

/**
 * The cloud recordings' player on the play screen: a JjPlayer over the screen's PlayerView. While
 * it is shown, the live picture view is hidden, and the other way round.
 */
public class VideoPlayerImpl implements VideoPlayer {
    private final View liveView;
    private final JjPlayer player;
    private PlayerListener listener;
    private boolean listening;

    public VideoPlayerImpl(View liveView, JjPlayer player) {
        this.liveView = liveView;
        this.player = player;
    }

    @Override
    public void open(Uri uri, long start, long end) {
        player.startPlay(uri, start, end);
        // startPlay builds the ExoPlayer on first use, so the listener can only be added now
        if (!listening && listener != null) {
            listening = true;
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_READY) {
                        listener.onPrepare();
                    } else if (state == Player.STATE_ENDED) {
                        listener.onCompletion();
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    if (isPlaying) {
                        listener.onStart();
                    }
                }
            });
        }
    }

    @Override
    public int getPlayState() {
        return Boolean.TRUE.equals(player.getIsPlaying()) ? 1 : 0;
    }

    @Override
    public void setSpeed(float speed) {
        player.setPlaybackSpeed(speed);
    }

    @Override
    public void setMuted(boolean isMuted) {
        player.setMuted(isMuted);
    }

    @Override
    public void destroy() {
        player.release();
        listening = false;
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void play() {
        player.play();
    }

    @Override
    public void setVisibility(int visibility) {
        player.setVisibility(visibility);
        liveView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void stop() {
        player.stop();
    }
}
