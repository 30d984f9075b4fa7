/*
 * Stateless singleton passed by ContextMenuModifiers as the key to v0.d.
 */
package app.contextmenu;

final class PointerKeys {
   public static final PointerKeys INSTANCE = new PointerKeys();

   private PointerKeys() {
   }
}
