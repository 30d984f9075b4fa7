/*
 * Declares an empty ViewModel subclass that adds no state or behavior to BaseViewModel.
 */
package com.prinero.auvilink.mirelia.ui.player;

import androidx.compose.runtime.internal.StabilityInferred;

import com.prinero.auvilink.mirelia.base.BaseViewModel;

@StabilityInferred(
   parameters = 1
)
public final class PlayerVM extends BaseViewModel {
}
