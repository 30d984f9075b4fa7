/*
 * A toggle row for ScreenState, holding a Boolean state and a callback that takes a Boolean.
 */
package app.compose.statetest

data class StateDataState(val state: Boolean, val event: (state: Boolean) -> Unit): ScreenState(){
}
