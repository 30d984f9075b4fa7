/*
 * Builds a CallViewModel from the autoPlay flag and the PlayViewModel2 it was given, whatever
 * model class is requested.
 */
package com.prinero.auvilink.mirelia.ui.play.call

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prinero.auvilink.mirelia.ui.play.PlayViewModel2

class IpcViewModelFactory(
    private val autoPlay: Boolean,
    private val ipcViewModel: PlayViewModel2
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // T is erased, so this cast is unchecked and any type mismatch shows up only where the
        // caller uses the result.
        return CallViewModel(autoPlay, ipcViewModel) as T
    }

}
