/*
 * Declares what a player view exposes: configuration setters, its View and touch and gesture
 * callbacks, per-channel seek and state queries, a frame count, frame writing and recording start
 * and stop, with no behaviour defined here.
 */
package com.prinero.auvilink.network;

import android.view.View;

import app.bytes.FrameCallback;

public interface PlayerController {

    public void setSaveBmp(boolean saveBmp);

    public void setBitName(String bitName);

    public void setUuid(String uuid);

    void setIGestureInterface(GestureCallback callback);

    View getView();

    void setOnSingleTouchListener(FrameCallback listener);

    int seekTo(int channel, int time, int mode);

    int getPlayState(int channel);

    int getChannelState(int channel);

    int getFrameCount();

    int writeFrame(byte[] data, int offset, int length, int width, int height, String name);

    int startRecord(boolean enable, String path, boolean withAudio);

    void stopRecord(boolean enable, String path, boolean withAudio);
}
