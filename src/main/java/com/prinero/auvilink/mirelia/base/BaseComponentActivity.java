package com.prinero.auvilink.mirelia.base;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.a_2;
import androidx.activity.r_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.codec.IntentExtrasInjector;

import app.dialog.LoadingDialog;

import com.prinero.auvilink.R;

import mk.Lazy;
import mk.LazyKt;
import mk.Unit;

/**
 * Base for activities whose UI comes from renderContent; subclasses may override onContentReady to
 * run work after setup.
 */
public abstract class BaseComponentActivity extends ComponentActivity {

    /**
     * Building the dialog reads a string resource, so getConfig must not be called before the
     * activity has its context.
     */
    private final Lazy configLazy = LazyKt.a(() -> {
        final LoadingDialog config = new LoadingDialog(BaseComponentActivity.this);
        config.message = getString(R.string.loading);
        return config;
    });

    protected final LoadingDialog getConfig() {
        return (LoadingDialog) configLazy.getValue();
    }

    public abstract void renderContent(Composer composer, int index);

    public void onContentReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        r_2.b(this, null, null, 3, null);
        // Extras are injected before the content lambda is built and before onContentReady, so
        // both can read the injected fields.
        IntentExtrasInjector.INSTANCE.injectActivity(this);
        a_2.b(this, null, ComposableLambdaKt.b(
                -876702684, true, (al.p_2) (composerObj, changedObj) -> {
                    Composer composer = (Composer) composerObj;
                    int changed = (Integer) changedObj;
                    if (composer.o((changed & 3) != 2, changed & 1)) {
                        if (ComposerKt.L()) {
                            ComposerKt.U(
                                    -876702684,
                                    changed,
                                    -1,
                                    "com.prinero.auvilink.mirelia.base.BaseComponentActivity.onCreate.<anonymous> (BaseComponentActivity.kt:32)");
                        }
                        // Subclass content always gets index 0 here.
                        renderContent(composer, 0);
                        if (ComposerKt.L()) {
                            ComposerKt.T();
                        }
                    } else {
                        composer.K();
                    }
                    return Unit.a;
                }), 1, null);
        // Runs once per onCreate, after injection and content setup.
        onContentReady();
    }

}
