/*
 * Hands each collected turn-off result to a new DeviceTurnOffHandler on the main dispatcher, so
 * the callback runs on the main thread.
 */
package com.prinero.auvilink.mirelia.ui.play

class TurnOffResultCollector(
    private val callback: com.prinero.auvilink.mirelia.common.NonNullValueCallback<Boolean>,
    private val presenter: PlayPresenter
) : kotlinx.coroutines.flow.FlowCollector<Result<Boolean>> {
    override suspend fun emit(value: Result<Boolean>) {
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            DeviceTurnOffHandler(value, callback, presenter).run()
        }
    }
}
