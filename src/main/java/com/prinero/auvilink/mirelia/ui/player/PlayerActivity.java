/*
 * Declares an empty final class that extends BaseViewModel and adds no members.
 */
package com.prinero.auvilink.mirelia.ui.player;

import com.prinero.auvilink.mirelia.base.BaseViewModel;

public final class PlayerActivity extends BaseViewModel {
}
