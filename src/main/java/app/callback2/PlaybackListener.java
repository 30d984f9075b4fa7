/*
 * Callbacks for seeking, in milliseconds, and for play, pause and stop.
 */
package app.callback2;

public interface PlaybackListener {
    void onSeek(int msec);

    void onPlay();

    void onPause();

    void onStop();
}
