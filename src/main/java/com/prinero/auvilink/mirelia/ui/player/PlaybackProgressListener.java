/*
 * Callback interface that receives a playback progress value as a long.
 */
package com.prinero.auvilink.mirelia.ui.player;

public interface PlaybackProgressListener {
  void onProgress(long progressSec);
}
