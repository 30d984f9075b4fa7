/*
 * Holds one cached composable lambda that draws the ic_delete_red drawable as an Icon tinted with
 * Color.Companion.f() and described as "delete"; the getter returns that same instance each time
 * so composition can reuse it.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm;

import al.Function2;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;

import com.prinero.auvilink.mirelia.R;

import h2.PainterResources_androidKt;

import mk.Unit;

public final class AlarmLpScheduleComposables {
    public static final AlarmLpScheduleComposables INSTANCE = new AlarmLpScheduleComposables();
    /**
     * Created once when the class loads, with 1064491222 as its composition key.
     */
    private static Function2 lambda$1064491222 = ComposableLambdaKt.composableLambdaInstance(1064491222, false,
            (Function2) (composer, changed) -> invokeLambda((Composer) composer, (Integer) changed));

    public static Unit invokeLambda(Composer $composer, int $changed) {
        return lambda$1064491222$lambda$0($composer, $changed);
    }

    private static final Unit lambda$1064491222$lambda$0(Composer $composer, int $changed) {
        // Runs the body only when the changed bits and composer allow it; otherwise skipToGroupEnd
        // keeps the previously emitted content.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            // Trace start and end calls run only while a composition trace is active, and are
            // paired around the Icon call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1064491222, $changed, -1, "com.prinero.auvilink.mirelia.ui.setting.intellialarm.ComposableSingletons$AlarmLPScheduleKt.lambda$1064491222.<anonymous> (AlarmLPSchedule.kt:171)");
            }
            IconKt.Icon(PainterResources_androidKt.painterResource(R.drawable.ic_delete_red, $composer, 6), "delete", null, Color.Companion.f(), $composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda$1064491222() {
        return lambda$1064491222;
    }
}
