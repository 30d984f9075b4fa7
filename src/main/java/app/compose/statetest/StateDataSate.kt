package app.compose.statetest

/**
 * Equality includes the event lambda, so a new lambda makes an otherwise identical state unequal.
 */
data class StateDataSate(val state: Boolean, val event: (state: Any?) -> Any?): ScreenState(){
}
