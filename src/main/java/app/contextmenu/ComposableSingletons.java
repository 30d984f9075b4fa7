/*
 * Builds one shared composable wrapper around ContextMenuUiLambda when the class loads, which
 * ContextMenuScope.addSeparator appends for every separator.
 */
package app.contextmenu;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ComposableSingletons {
   public static final ComposableSingletons INSTANCE = new ComposableSingletons();

   private static al.q_2 contextMenuLambda;

   public final al.q_2 getContextMenuLambda() {
      return contextMenuLambda;
   }

   static {
      contextMenuLambda = ComposableLambdaKt.b(-355168742, false, ContextMenuUiLambda.INSTANCE);
   }
}
