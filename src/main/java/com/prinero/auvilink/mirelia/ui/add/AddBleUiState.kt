package com.prinero.auvilink.mirelia.ui.add

/**
 * The BLE add screen: connecting to a named device, or scanning with the names found so far.
 */
data class AddBleUiState(
    val connecting: Boolean = false,
    val scanning: Boolean = false,
    val list: List<String> = emptyList()
)
