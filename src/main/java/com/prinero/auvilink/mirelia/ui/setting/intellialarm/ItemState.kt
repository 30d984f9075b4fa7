package com.prinero.auvilink.mirelia.ui.setting.intellialarm

/**
 * Abstract rather than sealed, so that the Java page class can extend it too.
 */
abstract class ItemState {
  abstract val name: String
  abstract val isEnabled: Boolean
  abstract val description: String
}
