/*
 * Contract for an ad component that is initialised with a Context, loads and shows ads into a
 * given ViewGroup, follows pause and resume, reports whether it is ready, and is released with its
 * Activity.
 */
package com.prinero.auvilink.mirelia.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.prinero.auvilink.mirelia.common.NonNullValueCallback;

public interface
AdDisplayer {
    void init(Context context);
    void show(Activity activity, ViewGroup adScreen, int flags, NonNullValueCallback onFailure);
    void showWithListeners(Activity activity, ViewGroup adScreen, NonNullValueCallback onLoaded, NonNullValueCallback onClosed);
    void pause();
    void resume();
    boolean isReady();
    void load(Activity activity, ViewGroup adScreen, int flags, NonNullValueCallback onFailure);
    void release(Activity activity);
}
