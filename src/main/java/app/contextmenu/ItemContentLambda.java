/*
 * Draws one regular context menu item. The fields capture addItem's arguments; render evaluates
 * the label composable on each run, calls e_2.c with a blank-label message when t_2.g0 accepts the
 * label, and passes the label with the captured values and the item scope to ContextMenuItem.
 */
package app.contextmenu;

import app.text.e_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.text.t_2;

import mk.o0_2;

final class ItemContentLambda implements al.q_2 {
   final al.p_2 $label;
   final boolean $enabled;
   final androidx.compose.ui.m_2 $modifier;
   final al.q_2 $icon;
   final al.a_2 $onClick;

   ItemContentLambda(al.p_2 label, boolean enabled, androidx.compose.ui.m_2 modifier, al.q_2 icon, al.a_2 onClick) {
      this.$label = label;
      this.$enabled = enabled;
      this.$modifier = modifier;
      this.$icon = icon;
      this.$onClick = onClick;
   }

   public final void render(AlarmTimeState $this$item, Composer $composer, int $changed) {
      if (($changed & 6) == 0) {
         $changed |= ($composer.T($this$item) ? 4 : 2);
      }

      if ($composer.o(($changed & 19) != 18, $changed & 1)) {
         if (ComposerKt.L()) {
            ComposerKt.U(424163756, $changed, -1, "androidx.compose.foundation.contextmenu.ContextMenuScope.item.<anonymous> (ContextMenuUi.android.kt:290)");
         }

         String label = (String)this.$label.invoke($composer, 0);
         if (t_2.g0(label)) {
            e_2.c("Label must not be blank");
         }

         // Shifting the scope bits left by 6 and masking with 896 moves them to the third
         // argument's position, where the scope is passed: a $changed of 4 becomes 256.
         ContextMenuItemKt.ContextMenuItem(label, this.$enabled, $this$item, this.$modifier, this.$icon, this.$onClick, $composer, $changed << 6 & 896, 0);
         if (ComposerKt.L()) {
            ComposerKt.T();
         }
      } else {
         $composer.K();
      }

   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      this.render((AlarmTimeState)scope, (Composer)composer, ((Number)changed).intValue());
      return o0_2.a;
   }
}
