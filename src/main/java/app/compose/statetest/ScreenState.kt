package app.compose.statetest

/**
 * StateDataList and StateDataSate are its subclasses here, so a `when` must handle both.
 */
sealed class ScreenState{
}
