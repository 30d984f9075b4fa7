/*
 * Collects a context menu's entries as an ordered list of composable lambdas and draws them.
 * addItem wraps each item's label, modifier, enabled flag, icon and click action in an
 * ItemContentLambda, addSeparator appends the shared separator lambda, and clear empties the list.
 * renderItems then invokes every entry in insertion order with the same scope and composer.
 */
package app.contextmenu;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.d3_2;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.s4_2;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import mk.o0_2;

public final class ContextMenuScope {
   private final SnapshotStateList items = s4_2.f();

   private static final o0_2 renderScoped$lambda$3(ContextMenuScope $this, AlarmTimeState $effectScope, int $$changed, Composer $composer, int $force) {
      $this.renderItems($effectScope, $composer, d3_2.a($$changed | 1));
      return o0_2.a;
   }

   /**
    * Fills defaults for the arguments whose mask bit is set: 2 for modifier, 4 for enabled, 8 for
    * icon. Mask 12, for example, keeps the given modifier but forces enabled to true and icon to
    * null; label and onClick always come from the caller.
    */
   public static void addItemDefaults(ContextMenuScope scope, al.p_2 label, androidx.compose.ui.m_2 modifier, boolean enabled, al.q_2 icon, al.a_2 onClick, int mask, Object marker) {
      if ((mask & 2) != 0) {
         modifier = androidx.compose.ui.m_2.a_5;
      }

      if ((mask & 4) != 0) {
         enabled = true;
      }

      if ((mask & 8) != 0) {
         icon = null;
      }

      scope.addItem(label, modifier, enabled, icon, onClick);
   }

   public final void renderItems(AlarmTimeState effectScope, Composer $composer, int $$changed) {
      Composer $composer2 = $composer.h(1320309496);
      int $dirty = $$changed;
      // When the caller's flags leave these bits unset, T decides whether each argument is
      // recorded as 4 or 2 for effectScope and 32 or 16 for this.
      if (($$changed & 6) == 0) {
         $dirty = $$changed | ($composer2.T(effectScope) ? 4 : 2);
      }

      if (($$changed & 48) == 0) {
         $dirty |= $composer2.T(this) ? 32 : 16;
      }

      if ($composer2.o(($dirty & 19) != 18, $dirty & 1)) {
         if (ComposerKt.L()) {
            ComposerKt.U(1320309496, $dirty, -1, "androidx.compose.foundation.contextmenu.ContextMenuScope.Content (ContextMenuUi.android.kt:248)");
         }

         SnapshotStateList $this$forEach$iv = this.items;
         int index$iv = 0;

         // The size is read once before the loop, and each entry gets $dirty & 14, the bits that
         // describe effectScope.
         for(int count = $this$forEach$iv.size(); index$iv < count; ++index$iv) {
            al.q_2 element$iv = (al.q_2)$this$forEach$iv.get(index$iv);
            element$iv.invoke(effectScope, $composer2, $dirty & 14);
         }

         if (ComposerKt.L()) {
            ComposerKt.T();
         }
      } else {
         $composer2.K();
      }

      // Registers a lambda that re-runs renderItems with the same scope and flags through the
      // access$ method.
      ScopeUpdateScope updateScope = $composer2.k();
      if (updateScope != null) {
         updateScope.a((composer, force) -> access$renderScoped$lambda$3(this, effectScope, $$changed, (Composer)composer, (Integer)force));
      }

   }

   public final void clear() {
      this.items.clear();
   }

   public final void addItem(al.p_2 label, androidx.compose.ui.m_2 modifier, boolean enabled, al.q_2 icon, al.a_2 onClick) {
      this.items.add(ComposableLambdaKt.b(424163756, true, new ItemContentLambda(label, enabled, modifier, icon, onClick)));
   }

   public final void addSeparator() {
      this.items.add(ComposableSingletons.INSTANCE.getContextMenuLambda());
   }

   public static final o0_2 access$renderScoped$lambda$3(ContextMenuScope scope, AlarmTimeState effectScope, int changed, Composer composer, int force) {
      return renderScoped$lambda$3(scope, effectScope, changed, composer, force);
   }
}
