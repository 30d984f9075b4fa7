/*
 * Defines the closed set of actions a call screen can send, each a singleton object, so a when
 * over CallEvent2 can be checked for exhaustiveness.
 */
package com.prinero.auvilink.mirelia.ui.play.call

sealed class CallEvent2 {
    data object SwitchClick : CallEvent2()
    data object SpeakerClick : CallEvent2()
    data object MicClick : CallEvent2()
    data object MicClose : CallEvent2()
    data object CameraClick : CallEvent2()
    data object CameraClose : CallEvent2()

    data object PtzClick : CallEvent2()
    data object ShotClick : CallEvent2()

    data object RejectClick : CallEvent2()
    data object ExitCall : CallEvent2()
}
