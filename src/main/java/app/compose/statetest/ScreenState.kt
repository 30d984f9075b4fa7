package app.compose.statetest

/**
 * StateDataSelect, StateDataState and ActionState are its subclasses here, so a `when` must handle both.
 */
sealed class ScreenState{
}
