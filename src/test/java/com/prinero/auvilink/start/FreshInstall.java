package com.prinero.auvilink.start;

import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.spfs.SharedPrefHelper;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric makes a new application for each test but keeps static state: before each test's
 * application starts, the app's singletons forget the last one as a new process would (the
 * preferences that SharedPrefHelper holds, the application registered on the EventBus, the crash
 * reporter's handler of uncaught exceptions). Registered in META-INF/services.
 */
public final class FreshInstall implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field prefs = SharedPrefHelper.class.getDeclaredField("instance");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (AppConst.instance != null && EventBus.getDefault().isRegistered(AppConst.instance)) {
            EventBus.getDefault().unregister(AppConst.instance);
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
