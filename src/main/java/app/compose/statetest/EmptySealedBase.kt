package app.compose.statetest

/**
 * Sealed: subclasses must be declared in this module and package, which lets a `when` over them be
 * exhaustive.
 */
sealed class EmptySealedBase{
}
