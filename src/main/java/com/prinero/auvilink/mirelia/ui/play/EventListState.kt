package com.prinero.auvilink.mirelia.ui.play

/**
 * The day's event list of the play screen: loading, the events found, or why there are none
 * (EndState: the day is within the storage days; EmptyState: older; Empty: the request failed).
 */
sealed class EventListState {
    data object Loading : EventListState()
    data class Success(val items: List<FunctionBean2>) : EventListState()
    data object EndState : EventListState()
    data object EmptyState : EventListState()
    data object Empty : EventListState()
}
