/*
 * A final view model with no members of its own, so everything it does comes from BaseViewModel.
 */
package com.prinero.auvilink.mirelia.ui.account.third;

import androidx.compose.runtime.internal.StabilityInferred;

import com.prinero.auvilink.mirelia.base.BaseViewModel;

@StabilityInferred(parameters = 1)
public final class ThirdLoginBindVM extends BaseViewModel {
}
