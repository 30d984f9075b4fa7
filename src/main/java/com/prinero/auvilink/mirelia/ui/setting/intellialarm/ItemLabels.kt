/*
 * A sealed base for label sets, each giving a title, summary and hint.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

sealed class ItemLabels {
  abstract val title: String
  abstract val summary: String
  abstract val hint: String
}
