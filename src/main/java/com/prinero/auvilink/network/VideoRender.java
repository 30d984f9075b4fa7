/*
 * Contract for a video renderer that owns a View, switches mode, saves frames, records, exposes
 * the current YUV data, accepts gesture and touch callbacks, and can be stopped and destroyed.
 */
package com.prinero.auvilink.network;

import android.view.View;

import app.bytes.ByteSlice;
import app.bytes.FrameCallback;

//渲染器
public interface VideoRender {
    int setMode(int mode);
    int saveFrame(byte[] yuv, int width, int height, int format, int angleId, String path);
    int startRecording(boolean withoutCutUrl, String url, boolean showOsd);
    void destroy();
    View getView();
    ByteSlice getYUV();
    void setIGestureInterface(GestureCallback iGestureInterface2);
    void setOnSingleTouchListener(FrameCallback onSingleTouchListener);
    int stop();
}
