/*
 * Adds context-menu gesture handling to a modifier by passing it to v0.d with the
 * PointerKeys.INSTANCE key and a handler that forwards its receiver and onStatusChange to a_2.c.
 */
package app.contextmenu;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.l0_2;
import androidx.compose.ui.input.pointer.v0;

import kotlin.coroutines.intrinsics.b_2;

import mk.o0_2;

import sk.f_2;

public abstract class ContextMenuModifiers {
   public static final androidx.compose.ui.m_2 contextMenuGestures(androidx.compose.ui.m_2 $this$contextMenuGestures, final al.l_2 onStatusChange) {
      return v0.d($this$contextMenuGestures, PointerKeys.INSTANCE, new PointerInputEventHandler() {
         @Override
         public final Object invoke(l0_2 $this$pointerInput, f_2 $completion) {
            Object result = androidx.compose.foundation.text.contextmenu.gestures.a_2.c($this$pointerInput, onStatusChange, $completion);
            // Returns a_2.c's result unchanged when it equals b_2.f(), and o0_2.a otherwise.
            return result == b_2.f() ? result : o0_2.a;
         }
      });
   }
}
