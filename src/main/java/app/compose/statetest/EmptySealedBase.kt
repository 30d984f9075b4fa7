package app.compose.statetest

/**
 * Sealed: subclasses must be declared in this module and package, which lets a `when` over them be
 * exhaustive.
 */
sealed class EmptySealedBase{
}

// The pages of DebugScreen: the home page and the page each of its buttons opens.
object StatusBarBinding : EmptySealedBase()
object TestScreenState : EmptySealedBase()
object PlayPresenter : EmptySealedBase()
object FrameCallback : EmptySealedBase()
object TopBarBinding : EmptySealedBase()
object PacketWriter : EmptySealedBase()
object AlarmAreaState : EmptySealedBase()
