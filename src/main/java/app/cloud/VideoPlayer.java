/*
 * Controls for a video player: it opens a URI over a start/end range, controls pause, play, stop,
 * speed, mute and visibility, and reports events to a PlayerListener.
 */
package app.cloud;

import android.net.Uri;

public interface VideoPlayer {

    void open(Uri uri, long start, long end);

    int getPlayState();

    void setSpeed(float speed);

    void setMuted(boolean isMuted);

    void destroy();

    void setListener(PlayerListener listener);

    void pause();

    void play();

    void setVisibility(int visibility);

    void stop();
}
