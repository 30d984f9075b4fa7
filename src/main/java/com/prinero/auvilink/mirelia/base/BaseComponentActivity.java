/*
 * Base for Compose-based screens. onCreate enables edge-to-edge drawing, injects intent extras
 * into the activity, sets the Compose content to a lambda that calls the subclass's renderContent,
 * and then calls the onContentReady hook. Injection runs before setContent and before
 * onContentReady, so both can read the injected fields. A loading dialog is built lazily on the
 * first getConfig call, with its message set from the loading string resource.
 */
package com.prinero.auvilink.mirelia.base;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.codec.IntentExtrasInjector;

import app.dialog.LoadingDialog;

import com.prinero.auvilink.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class BaseComponentActivity extends ComponentActivity {

    /**
     * Lazy creation defers the dialog and the getString call to first use, instead of running them
     * while the activity is being constructed.
     */
    private final Lazy configLazy = LazyKt.lazy(() -> {
        final LoadingDialog config = new LoadingDialog(BaseComponentActivity.this);
        config.message = getString(R.string.loading);
        return config;
    });

    protected final LoadingDialog getConfig() {
        return (LoadingDialog) configLazy.getValue();
    }

    /**
     * Called from the root composable with its composer and 0 as the changed flags.
     */
    public abstract void renderContent(Composer composer, int index);

    /**
     * Does nothing by default; it runs once, at the end of onCreate, after setContent returns.
     */
    public void onContentReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        IntentExtrasInjector.INSTANCE.injectActivity(this);
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(
                -876702684, true, (Function2<Composer, Integer, Unit>) (composerObj, changedObj) -> {
                    Composer composer = (Composer) composerObj;
                    int changed = (Integer) changedObj;
                    // The low two bits of changed equal 2 only when no inputs changed; then the
                    // composer may skip the body and jump to the group end. For example, changed =
                    // 0 gives (0 & 3) != 2, so the body always runs.
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            // Trace markers are emitted only while a composition trace is active;
                            // the key matches the one given to composableLambdaInstance.
                            ComposerKt.traceEventStart(
                                    -876702684,
                                    changed,
                                    -1,
                                    "com.prinero.auvilink.mirelia.base.BaseComponentActivity.onCreate.<anonymous> (BaseComponentActivity.kt:32)");
                        }
                        renderContent(composer, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }));
        onContentReady();
    }

}
