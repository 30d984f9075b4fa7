/*
 * Final subclass of CoroutineRunner with no members of its own, so all behavior is inherited
 * unchanged.
 */
package com.prinero.auvilink.mirelia.ui.account.bind;

import com.prinero.auvilink.mirelia.base.CoroutineRunner;

public final class BindAccountActivity2 extends CoroutineRunner {
}
