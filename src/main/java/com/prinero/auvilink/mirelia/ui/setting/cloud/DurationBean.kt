/*
 * One option: the device value, its display label, and extra text.
 */
package com.prinero.auvilink.mirelia.ui.setting.cloud

data class DurationBean(val value: Int, val title: String, val content: String)
