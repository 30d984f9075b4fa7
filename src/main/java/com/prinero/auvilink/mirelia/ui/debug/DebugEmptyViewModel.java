/*
 * A view model that adds no state or behaviour to its base class.
 */
package com.prinero.auvilink.mirelia.ui.debug;

import com.prinero.auvilink.mirelia.base.BaseViewModel;

public final class DebugEmptyViewModel extends BaseViewModel {
}
