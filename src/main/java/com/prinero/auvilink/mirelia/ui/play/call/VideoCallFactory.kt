/*
 * Supplies a ViewModelProvider factory that returns a VideoCallVM for any requested class, built
 * from the streaming flag and IPCViewModel it was given.
 */
package com.prinero.auvilink.mirelia.ui.play.call

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prinero.auvilink.mirelia.ui.play.IPCViewModel

class VideoCallFactory(
    private val streaming: Boolean,
    private val ipcVM: IPCViewModel
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return VideoCallVM(streaming, ipcVM) as T
    }
}
