package app.compose.statetest

/**
 * Equality also compares the event lambda, so instances with equal index and data but different
 * lambda objects are unequal.
 */
data class StateDataSelect(val index: Int, val data: List<String>, val event: (index: Int) -> Unit): ScreenState(){
}

/**
 * A row that only runs its action when tapped.
 */
data class ActionState(val onClick: () -> Unit): ScreenState()

/**
 * The rows of a state-test screen.
 */
data class StateDataList(val items: List<StateUiState>)
