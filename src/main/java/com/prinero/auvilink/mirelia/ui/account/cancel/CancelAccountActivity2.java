/*
 * Adds nothing to CoroutineRunner, so instances act exactly like the base class; being final
 * blocks further subclassing.
 */
package com.prinero.auvilink.mirelia.ui.account.cancel;

import com.prinero.auvilink.mirelia.base.CoroutineRunner;

public final class CancelAccountActivity2 extends CoroutineRunner {
}
