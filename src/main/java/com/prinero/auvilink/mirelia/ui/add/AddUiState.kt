package com.prinero.auvilink.mirelia.ui.add

/**
 * What the add-by-ID form shows: the form with a device name to edit, or the wait while the
 * device is looked up and connected.
 */
sealed class AddUiState {
    data class Status(val message: String) : AddUiState()

    object Timeout : AddUiState()
}
