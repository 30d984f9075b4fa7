/*
 * Cancels auto-renewal for one device. cancelRenewal sets the UI state's flag to false, turns the
 * loading flag on, and sends deviceId and payType to the API. After a 2.5 second pause it emits a
 * one-off CancelSuccess event. An ApiException sets the flag back to true, and onFinally turns
 * loading off.
 */
package com.prinero.auvilink.mirelia.ui.orders

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.http.ApiException
import com.prinero.auvilink.mirelia.http.RetrofitManager
import com.prinero.auvilink.mirelia.http.request.CancelRenewalReq
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RenewalViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {

    /**
     * Falls back to an empty string when the argument is absent.
     */
    private val deviceId: String = savedStateHandle["deviceId"] ?: ""

    /**
     * Falls back to -1 when the argument is absent.
     */
    private val payType: Int = savedStateHandle["payType"] ?: -1

    private val _uiState = MutableStateFlow(RenewalUiState(true))
    val uiState = _uiState.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading = _loading.asSharedFlow()

    /**
     * With no replay, an event emitted while nothing is collecting is lost.
     */
    private val _events = MutableSharedFlow<RenewalResult>()
    val renewalEvents = _events.asSharedFlow()

    companion object

    fun cancelRenewal() {
        // The flag changes before the request starts, so the UI reacts at once.
        _uiState.update { it.copy(false) }
        Log.d("RenewalVM", "cancelRenewal deviceId: ${deviceId}, payType: ${payType}")
        showLoading()
        launchHttp(
            onError = { onCancelError(it) },
            onFinally = { hideLoading() },
            block = {
                val response = RetrofitManager.apiService.cancelRenewal(
                    CancelRenewalReq(deviceId, payType)
                )
                response.data()
                delay(2500)
                emitEvent(RenewalResult.CancelSuccess)
            },
        )
    }

    private fun onCancelError(throwable: ApiException) {
        // Undoes the change made at the start of cancelRenewal.
        _uiState.update { it.copy(true) }
    }

    private fun hideLoading() {
        _loading.update { false }
    }

    private fun showLoading() {
        _loading.update { true }
    }

    private fun emitEvent(event: RenewalResult) {
        // The event is emitted in its own coroutine launched through launchOnMain.
        launchOnMain {
            _events.emit(event)
        }
    }
}
