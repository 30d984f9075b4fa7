package com.prinero.auvilink.mirelia.ui.add

/**
 * list is untyped, so consumers must check each item's type.
 */
data class AddBleUiState(
    val connecting: Boolean,
    val scanning: Boolean,
    val list: List<Any>
)
