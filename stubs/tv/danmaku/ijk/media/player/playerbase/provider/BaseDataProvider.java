/* Replacement for the PlayerBase video library, which no registry serves: plays through media3's ExoPlayer. */
package tv.danmaku.ijk.media.player.playerbase.provider;

import android.os.Bundle;

import tv.danmaku.ijk.media.player.playerbase.entity.DataSource;

/**
 * Turns the data source that the video view was given into the one to play; a subclass reports it
 * with onProviderMediaDataSuccess, as a DataSource under "serializable_data".
 */
public abstract class BaseDataProvider {
    public static final String KEY_DATA = "serializable_data";

    public interface OnProvideListener {
        void onProvided(DataSource source);
    }

    private OnProvideListener listener;

    public void setOnProvideListener(OnProvideListener listener) {
        this.listener = listener;
    }

    public abstract void handleSourceData(DataSource sourceData);

    public abstract void cancel();

    public abstract void destroy();

    protected final void onProviderMediaDataSuccess(Bundle bundle) {
        if (listener != null) {
            listener.onProvided((DataSource) bundle.getSerializable(KEY_DATA));
        }
    }
}
