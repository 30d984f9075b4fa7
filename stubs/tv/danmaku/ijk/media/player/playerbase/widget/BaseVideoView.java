/* Replacement for the PlayerBase video library, which no registry serves: plays through media3's ExoPlayer. */
package tv.danmaku.ijk.media.player.playerbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import tv.danmaku.ijk.media.player.playerbase.assist.OnVideoViewEventHandler;
import tv.danmaku.ijk.media.player.playerbase.entity.DataSource;
import tv.danmaku.ijk.media.player.playerbase.provider.BaseDataProvider;

/**
 * A video view that plays the address of its data source with ExoPlayer, on a TextureView (render
 * type 0) or a SurfaceView (1). With a data provider, the provider's answer is played instead. A
 * playback error goes to the event handler as OnVideoViewEventHandler.EVENT_ERROR.
 */
public class BaseVideoView extends FrameLayout {
    public static final int RENDER_TYPE_TEXTURE_VIEW = 0;
    public static final int RENDER_TYPE_SURFACE_VIEW = 1;

    private ExoPlayer player;
    private OnVideoViewEventHandler eventHandler;
    private BaseDataProvider dataProvider;
    private int renderType = RENDER_TYPE_TEXTURE_VIEW;

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventHandler(OnVideoViewEventHandler handler) {
        eventHandler = handler;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setDataProvider(BaseDataProvider provider) {
        dataProvider = provider;
        provider.setOnProvideListener(this::play);
    }

    public void setDataSource(DataSource source) {
        if (dataProvider != null) {
            dataProvider.handleSourceData(source);
        } else {
            play(source);
        }
    }

    public void start() {
        if (player != null) {
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        start();
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /** Stops and lets go of the player; the view plays nothing afterwards. */
    public void stopPlayback() {
        if (dataProvider != null) {
            dataProvider.destroy();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void play(DataSource source) {
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
            removeAllViews();
            if (renderType == RENDER_TYPE_SURFACE_VIEW) {
                SurfaceView surface = new SurfaceView(getContext());
                addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                player.setVideoSurfaceView(surface);
            } else {
                TextureView texture = new TextureView(getContext());
                addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                player.setVideoTextureView(texture);
            }
            player.addListener(new Player.Listener() {
                @Override
                public void onPlayerError(@NonNull PlaybackException error) {
                    if (eventHandler != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("error", error.getMessage());
                        eventHandler.onAssistHandle(BaseVideoView.this, OnVideoViewEventHandler.EVENT_ERROR, bundle);
                    }
                }
            });
        }
        player.setMediaItem(MediaItem.fromUri(source.getData()));
        player.prepare();
    }
}
