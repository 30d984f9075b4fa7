package com.prinero.auvilink.mirelia.ui.setting.intellialarm

/**
 * Sealed, so a when over its subclasses can be exhaustive without else.
 */
sealed class ItemState {
  abstract val name: String
  abstract val isEnabled: Boolean
  abstract val description: String
}
