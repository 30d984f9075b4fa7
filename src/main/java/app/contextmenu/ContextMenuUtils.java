/*
 * Sets the given menu state's status to the shared Closed instance.
 */
package app.contextmenu;

public abstract class ContextMenuUtils {
   public static final void installDefaults(ContextMenuState state) {
      state.setStatus(ContextMenuState.Status.Closed.INSTANCE);
   }
}
