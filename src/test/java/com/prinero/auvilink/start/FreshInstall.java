package com.prinero.auvilink.start;

import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.spfs.SharedPrefHelper;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric makes a new application for each test but keeps static state: after a test, the
 * app's singletons forget it as a new process would (the preferences that SharedPrefHelper holds,
 * the application registered on the EventBus).
 */
public final class FreshInstall {

    private FreshInstall() {
    }

    public static void forget() throws Exception {
        Field prefs = SharedPrefHelper.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        if (EventBus.getDefault().isRegistered(AppConst.getInstance())) {
            EventBus.getDefault().unregister(AppConst.getInstance());
        }
    }
}
