package com.prinero.auvilink.start;

import androidx.compose.ui.platform.AndroidUiDispatcher;
import app.state2.SessionState;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.spfs.SharedPrefHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import kotlin.Lazy;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric makes a new application for each test but keeps static state: before each test's
 * application starts, the app's singletons forget the last one as a new process would (the
 * preferences that SharedPrefHelper holds, the EventBus with the application and screens registered
 * on it, the session state's device lists, the page that a screen left for the next main screen,
 * the crash reporter's handler of uncaught exceptions).
 * Registered in META-INF/services.
 */
public final class FreshInstall implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            forget(SharedPrefHelper.class, "instance", null);
            // the screens and application of earlier tests are still subscribed to the old bus, and
            // their home lists would fill the device lists of the old session state with this test's
            forget(EventBus.class, "defaultInstance", null);
            Constructor<SessionState> session = SessionState.class.getDeclaredConstructor();
            session.setAccessible(true);
            forget(SessionState.class, "instance", session.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // what a screen hands the next main screen (an earlier test's call screen left one unread)
        AppConst.flowRateValue = 0;
        AppConst.processTag = "";
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            wakeComposeDispatcher();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric drops the main looper's queued messages between tests, which a process never
     * does: Compose's main dispatcher, had its scheduled dispatch been dropped, would wait for it
     * for good, and no Compose screen of a later test would recompose.
     */
    private static void wakeComposeDispatcher() throws ReflectiveOperationException {
        Field mainField = AndroidUiDispatcher.class.getDeclaredField("Main$delegate");
        mainField.setAccessible(true);
        Lazy<?> main = (Lazy<?>) mainField.get(null);
        if (!main.isInitialized()) return;
        Object dispatcher = ((CoroutineContext) main.getValue()).get(ContinuationInterceptor.Key);
        Field lock = AndroidUiDispatcher.class.getDeclaredField("lock");
        lock.setAccessible(true);
        synchronized (lock.get(dispatcher)) {
            for (String scheduled : new String[] {"scheduledTrampolineDispatch", "scheduledFrameDispatch"}) {
                Field flag = AndroidUiDispatcher.class.getDeclaredField(scheduled);
                flag.setAccessible(true);
                flag.setBoolean(dispatcher, false);
            }
        }
    }

    private static void forget(Class<?> holder, String name, Object fresh) throws ReflectiveOperationException {
        Field field = holder.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, fresh);
    }
}
