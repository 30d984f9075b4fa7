/*
 * Draws a separator entry: invoke unboxes the generic scope, composer and flags and calls render,
 * which builds a modifier from ContextMenuDefaults' text padding and divider thickness and the
 * scope's d() value and hands it to layout.m_2.b.
 */
package app.contextmenu;

import androidx.compose.foundation.layout.j1_2;
import androidx.compose.foundation.layout.z1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import mk.o0_2;

final class ContextMenuUiLambda implements al.q_2 {
   public static final ContextMenuUiLambda INSTANCE = new ContextMenuUiLambda();

   ContextMenuUiLambda() {
   }

   public final void render(AlarmTimeState $this$item, Composer $composer, int $changed) {
      // Records the scope as 4 or 2 depending on T, unless the caller already set those bits.
      if (($changed & 6) == 0) {
         $changed |= ($composer.T($this$item) ? 4 : 2);
      }

      if ($composer.o(($changed & 19) != 18, $changed & 1)) {
         if (ComposerKt.L()) {
            ComposerKt.U(-355168742, $changed, -1, "androidx.compose.foundation.contextmenu.ComposableSingletons$ContextMenuUi_androidKt.lambda$-355168742.<anonymous> (ContextMenuUi.android.kt:305)");
         }

         // full-width line of divider thickness, padded vertically
         androidx.compose.ui.m_2 separatorModifier = androidx.compose.foundation.h_2.d(z1_2.i(z1_2.h(j1_2.o(androidx.compose.ui.m_2.a_5, 0.0F, ContextMenuDefaults.INSTANCE.getTextPadding(), 1, null), 0.0F, 1, null), ContextMenuDefaults.INSTANCE.getDividerThickness()), $this$item.d(), null, 2, null);
         androidx.compose.foundation.layout.m_2.b(separatorModifier, $composer, 0);
         if (ComposerKt.L()) {
            ComposerKt.T();
         }
      } else {
         $composer.K();
      }

   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      // The arguments must be an AlarmTimeState, a Composer and a Number, or the casts throw
      // ClassCastException.
      this.render((AlarmTimeState)scope, (Composer)composer, ((Number)changed).intValue());
      return o0_2.a;
   }
}
