/*
 * Pairs a list of shared user items with a selected index.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

data class CallListData(val items: List<SharedUserItem>, val selectedIndex: Int)
