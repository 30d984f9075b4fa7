/*
 * View model with no members of its own; all behavior comes from BaseViewModel.
 */
package com.prinero.auvilink.mirelia.ui.debug;

import androidx.compose.runtime.internal.StabilityInferred;

import com.prinero.auvilink.mirelia.base.BaseViewModel;

@StabilityInferred(parameters = 1)
public final class AddTestVM extends BaseViewModel {
}
