/*
 * Tracks whether any screen of the app is visible by counting started activities minus stopped
 * ones. It posts a TestEvent on the default EventBus when the count goes from 0 to 1 and again
 * when it drops from 1 to 0.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.spfs.SharedPrefHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Counts the started screens and posts "com.auvilink.app.is.foreground" when the first one starts
 * and "com.auvilink.app.is.background" when the last one stops.
 */
public class ForegroundLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Going from screen A to screen B starts B before A stops, so the count runs 1, 2, 1 and
     * neither event fires in between.
     */
    private int startedCount = 0;

    public ForegroundLifecycleCallbacks(SharedPrefHelper prefs) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            EventBus.getDefault().post(new TestEvent("com.auvilink.app.is.foreground"));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            EventBus.getDefault().post(new TestEvent("com.auvilink.app.is.background"));
        }
    }

    /**
     * Only start and stop move the count; the other callbacks do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
