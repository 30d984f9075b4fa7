/*
 * Callback for integer progress updates and a final completion signal.
 */
package app.callback;

public interface StatusListener {
    void onProgress(int progress);
    void onComplete();

}
