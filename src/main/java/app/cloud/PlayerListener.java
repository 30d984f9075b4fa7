/*
 * Callbacks that a video player invokes when playback is prepared, started and completed.
 */
package app.cloud;

public interface PlayerListener {

    /**
     * 准备完成
     */
    void onPrepare();

    /**
     * 播放完毕
     */
    void onCompletion();

    void onStart();
}
