/*
 * Turns a turn-off Result into exactly one callback: the success value as it is, or false after
 * logging the exception on failure.
 */
package com.prinero.auvilink.mirelia.ui.play

import com.prinero.util.LogHelper

class DeviceTurnOffHandler(
    private val result: Result<Boolean>,
    private val callback: com.prinero.auvilink.mirelia.common.NonNullValueCallback<Boolean>,
    private val presenter: PlayPresenter
) {
    fun run() {
        result.onSuccess { callback.call(it) }
        result.onFailure {
            LogHelper.logError(presenter.tag, "deviceTurnOff error $it")
            callback.call(false)
        }
    }
}
