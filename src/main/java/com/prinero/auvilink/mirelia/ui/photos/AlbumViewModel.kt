package com.prinero.auvilink.mirelia.ui.photos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the album UI state and a stream of one-shot events for the fragment.
 */
class AlbumViewModel : ViewModel() {

    private val TAG = "AlbumViewModel"

    private val _state = MutableStateFlow(AlbumUiState.Empty)
    val state: StateFlow<AlbumUiState> = _state.asStateFlow()

    /**
     * There is no replay, so an event emitted while nobody collects is lost, and emit suspends
     * until active collectors take it.
     */
    private val _events = MutableSharedFlow<AlbumEvent>()
    val events: SharedFlow<AlbumEvent> = _events.asSharedFlow()

    fun refresh() {
        viewModelScope.launch {
            // only reads the current state; nothing is updated
            val current = _state.value
        }
    }

    fun selectIndex(index: Int) {
        viewModelScope.launch {
            // only reads the current state; nothing is updated
            val current = _state.value
        }
    }

    fun updateIndexes(indexes: Pair<Int?, Int?>, pageIndex: Int) {
        viewModelScope.launch {
            // only reads the current state; nothing is updated
            val current = _state.value
        }
    }
}
