/*
 * Declares one setter that registers a FrameCallback as the single-touch listener.
 */
package com.prinero.auvilink.network;

import app.bytes.FrameCallback;

public interface SingleTouchSource {
    void setOnSingleTouchListener(FrameCallback listener);
}
