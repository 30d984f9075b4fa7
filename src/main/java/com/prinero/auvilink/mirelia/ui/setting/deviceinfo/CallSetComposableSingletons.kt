/*
 * Defines one composable lambda that lays out a column with a device image above a row of two
 * call-setting items. The lambda is kept in an object, so the same instance is reused every time
 * it is read. The body builds each layout node step by step. It picks a measure policy and reads
 * the key hash, local map and modifier from the composer. It then starts the node and writes those
 * values into it through the Updater. The row's node sequence starts and ends inside the column's,
 * so the row sits within the column.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.Dp
import com.prinero.auvilink.mirelia.R

internal object CallSetComposableSingletons {
    /**
     * The key 1946068012 is repeated in the trace call at the start of the body, so the two stay
     * equal only if both are edited together.
     */
    val lambda_1946068012: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.composableLambdaInstance(
            1946068012,
            false
        ) { composer: Composer, i: Int ->
            if (!composer.o((i and 3) != 2, i and 1)) {
                // When composer.o returns false, only composer.K() runs, and this pass emits no
                // column, image or items.
                composer.K()
            } else {
                // The trace calls at the start and at the end of the body are both guarded by
                // ComposerKt.L(), so either both run or neither does.
                if (ComposerKt.L()) {
                    ComposerKt.U(
                        1946068012, i, -1,
                        "com.prinero.auvilink.mirelia.ui.setting.deviceinfo.ComposableSingletons\$CallSetComposeKt.lambda\$1946068012.<anonymous> (CallSetCompose.kt:70)"
                    )
                }
                // Column setup: the plain Modifier, Alignment.Companion.g() and Arrangement.f()
                // feed columnMeasurePolicy.
                val horizontalAlignment: Alignment.Horizontal = Alignment.Companion.g()
                val modifier: Modifier = Modifier.Companion
                val verticalArrangement = Arrangement.f()
                val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                    verticalArrangement,
                    horizontalAlignment,
                    composer,
                    48
                )
                // The key hash, local map and materialized modifier are read before the node is
                // started, because they are written into it right after.
                val currentCompositeKeyHash = ComposablesKt.b(composer, 0).hashCode()
                val currentCompositionLocalMap: CompositionLocalMap = composer.r()
                val materializedModifier = ComposedModifierKt.e(composer, modifier)
                val constructor = ComposeUiNode.Companion.a()
                // If composer.j() is null, ComposablesKt.d() is called before the node sequence
                // begins.
                if (composer.j() == null) {
                    ComposablesKt.d()
                }
                composer.H()
                // composer.e() decides between passing the constructor to composer.p and calling
                // composer.s. The constructor is only used on the first branch.
                if (composer.e()) {
                    composer.p(constructor)
                } else {
                    composer.s()
                }

                // Values are written in a fixed order: measure policy, local map, key hash, then
                // modifier. Each Updater.b call pairs the value with an entry from
                // ComposeUiNode.Companion.
                val updater = Updater.a(composer)
                Updater.b(updater, columnMeasurePolicy, ComposeUiNode.Companion.c())
                Updater.b(updater, currentCompositionLocalMap, ComposeUiNode.Companion.e())
                val setCompositeKeyHash = ComposeUiNode.Companion.b()
                // The key hash is stored again only when updater.e() is true or updater.B()
                // differs from it. For example, an unchanged hash with e() false skips both calls.
                if (updater.e() || updater.B() != currentCompositeKeyHash) {
                    updater.t(currentCompositeKeyHash)
                    updater.E(currentCompositeKeyHash, setCompositeKeyHash)
                }
                Updater.b(updater, materializedModifier, ComposeUiNode.Companion.d())


                val columnScope = ColumnScopeInstance
                // The painter comes from a numeric resource id, and the content description is the
                // literal "device".
                ImageKt.Image(
                    PainterResources_androidKt.painterResource(
                        2131231317,
                        composer,
                        6
                    ), "device", null, null, null, 0.0f, null, composer, 48, 124
                )

                // Row setup mirrors the column. It uses Arrangement.c(), Alignment.Companion.l()
                // and a modifier built from SizeKt.h and PaddingKt.q, with 16 dp as the second
                // value.
                val horizontalArrangement = Arrangement.c()
                val modifier3: Modifier = PaddingKt.q(
                    SizeKt.h(modifier, 0.0f, 1, null),
                    0.0f,
                    Dp.f(16f),
                    0.0f,
                    0.0f,
                    13,
                    null
                )
                val verticalAlignment = Alignment.Companion.l()
                val rowMeasurePolicy = RowKt.rowMeasurePolicy(
                    horizontalArrangement,
                    verticalAlignment,
                    composer,
                    6
                )
                // This repeats the column's node sequence for the row, so the row node is opened
                // while the column node is still open.
                val currentCompositeKeyHash2 = ComposablesKt.b(composer, 0).hashCode()
                val currentCompositionLocalMap2: CompositionLocalMap = composer.r()
                val materializedModifier2 = ComposedModifierKt.e(composer, modifier3)
                val constructor2 = ComposeUiNode.Companion.a()
                if (composer.j() == null) {
                    ComposablesKt.d()
                }
                composer.H()
                if (composer.e()) {
                    composer.p(constructor2)
                } else {
                    composer.s()
                }
                val updater2 = Updater.a(composer)
                Updater.b(updater2, rowMeasurePolicy, ComposeUiNode.Companion.c())
                Updater.b(updater2, currentCompositionLocalMap2, ComposeUiNode.Companion.e())
                val setCompositeKeyHash2 = ComposeUiNode.Companion.b()
                if (updater2.e() || updater2.B() != currentCompositeKeyHash2) {
                    updater2.t(currentCompositeKeyHash2)
                    updater2.E(currentCompositeKeyHash2, setCompositeKeyHash2)
                }
                Updater.b(updater2, materializedModifier2, ComposeUiNode.Companion.d())

                val rowScope = RowScopeInstance
                // Both items share the home_call_setting text and differ only by the appended
                // digit. A resource text "X" gives "X1" and "X2". Each item gets its own selector
                // drawable.
                CallSetCompose.ItemAccount(
                    StringResources_androidKt.stringResource(
                        R.string.home_call_setting,
                        composer,
                        6
                    )+"1",
                    R.drawable.call_key_selector,
                    null,
                    composer,
                    48,
                    4
                )
                // The second item gets an explicit modifier from PaddingKt.q with 30 dp as the
                // first value, while the first item passes null.
                CallSetCompose.ItemAccount(
                    StringResources_androidKt.stringResource(
                        R.string.home_call_setting,
                        composer,
                        6
                    )+"2",
                    R.drawable.call_key_selector2,
                    PaddingKt.q(
                        modifier,
                        Dp.f(30f),
                        0.0f,
                        0.0f,
                        0.0f,
                        14,
                        null
                    ),
                    composer,
                    432,
                    0
                )
                // There is one composer.v() call for each composer.H() above: the row's first,
                // then the column's.
                composer.v()
                composer.v()
                if (ComposerKt.L()) {
                    ComposerKt.T()
                }
            }
            Unit
        }
}
