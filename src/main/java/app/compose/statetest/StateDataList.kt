package app.compose.statetest

/**
 * Equality also compares the event lambda, so instances with equal index and data but different
 * lambda objects are unequal.
 */
data class StateDataList(val index: Int, val data: List<Any?>, val event: (index: Any?) -> Any?): ScreenState(){
}
