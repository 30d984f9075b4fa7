/*
 * Holds an event flow in a ViewModel. With no replay and no extra buffer, an emitter suspends
 * until subscribers take each value.
 */
package com.prinero.auvilink.mirelia.base;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

@StabilityInferred(
        parameters = 0
)
public final class SharedViewModel extends ViewModel {
   private final MutableSharedFlow events;

   public SharedViewModel() {
      this.events = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
   }
}
